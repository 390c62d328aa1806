/*
 * Looks up the stored field for the entry's tag and sends its gunzipped configuration data to the
 * target device.
 */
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
        Mark fs = t.owner.session.getField(t.entry.tagId);
        t.owner.session.sendDeviceData(t.target, IoUtil.gunzip(fs.configData));
    }

    private ConfigUploadTask t;
}
