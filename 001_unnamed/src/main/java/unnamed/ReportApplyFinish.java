package unnamed;

final class ReportApplyFinish
    implements Runnable
{

    ReportApplyFinish(ReportApplyTask t)
    {
        this.t = t;
    }

    @Override
    public final void run()
    {
        t.owner.session.applyFields(t.device, t.fields, t.owner.owner, true);
    }

    private ReportApplyTask t;
}
