/*
 * Sends the monitoring probe list to one device on behalf of a StartMonitoringTask. In reuse mode
 * it sends the device's children2 list as it is, or an empty list when that is null. Otherwise it
 * builds a fresh list with addProbes, using the device's stats interval as both intervals.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ProbeSetupTask implements Runnable
{
    private Device device;
    private StartMonitoringTask owner;

    ProbeSetupTask(StartMonitoringTask task, Device dev)
    {
        owner = task;
        device = dev;
    }

    @Override
    public final void run()
    {
        List ps = owner.reuseList && device.children2 != null ?
            device.children2 : new ArrayList();

        int index = owner.session.getSettings().getStatsInterval(device);

        // The check reads reuseList alone, so reuse mode never fills the empty list made for a
        // null children2.
        if (!owner.reuseList)
            StartMonitoringTask.addProbes(ps, index, index, 2,
                owner.session, device.getPlatform());

        // send probe update to device
        owner.session.sendToDevice(device, ps, owner.getName(), true);
    }
}
