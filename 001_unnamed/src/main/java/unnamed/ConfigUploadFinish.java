package unnamed;

final class ConfigUploadFinish
    implements Runnable
{

    ConfigUploadFinish(ConfigUploadTask t)
    {
        this.t = t;
    }

    @Override
    public final void run()
    {
        MonitoredFieldState fs = t.owner.session.getSettingsFor(t.entry.tagId);
        t.owner.session.applyDefault(t.target, ConfigCodec.encode(fs.data));
    }

    private ConfigUploadTask t;
}
