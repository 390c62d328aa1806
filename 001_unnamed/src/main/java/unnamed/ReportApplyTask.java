/*
 * Carries one device's reporting fields; when run, it has the item issue a ReportApplyFinish to
 * send them, with "Reporting setup OK" as the message.
 */
package unnamed;

import java.util.List;

final class ReportApplyTask
    implements Runnable
{

    ReportApplyTask(ReportingSetup owner, TaskItem item, Device device, List fields)
    {
        this.owner = owner;
        this.item = item;
        this.device = device;
        this.fields = fields;
    }

    @Override
    public final void run()
    {
        item.issueCommand(new ReportApplyFinish(this), 2, "Reporting setup OK", 0);
    }

    private TaskItem item;
    final Device device;
    final List fields;
    final ReportingSetup owner;
}
