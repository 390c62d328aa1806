/*
 * Sends the reporting task's field list to its device through the session, passing the setup's
 * startedByUser flag and true.
 */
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
        t.owner.session.sendToDevice(t.device, t.fields, t.owner.startedByUser, true);
    }

    private ReportApplyTask t;
}
