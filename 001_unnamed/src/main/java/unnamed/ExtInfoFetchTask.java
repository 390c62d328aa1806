/*
 * Runs once per device during discovery. It clears the device history and asks the session to
 * remove the device from the target set, recording the device id as failed when that call returns
 * true. When routes are included and the device reports not reachable, supports advanced firmware,
 * and was either found in this discovery or discovery is silent, it sends a fresh monitoring probe
 * list. Any exception queues the device id in the pending changes and the device in the active
 * list. In every case it ends by submitting a default-named Command for the device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class ExtInfoFetchTask implements Runnable
{
    private DiscoveryTask controller;
    private Device device;
    private Set targetSet;

    ExtInfoFetchTask(DiscoveryTask controller, Device device, Set targetSet)
    {
        this.controller = controller;
        this.device = device;
        this.targetSet = targetSet;
    }

    @Override
    public final void run()
    {
        device.history = null;
        try
        {
            boolean removed = controller.session.removeDeviceFrom(device, false, targetSet);
            controller.logDebug("DEV ext-info-fetched: " + device.getName());

            if (removed)
            {
                controller.failedIds.add(device.id);
            }

            // start monitoring probes on the device
            if (controller.includeRoutes && !device.isStatusReachable() &&
                device.supportsAdvancedFirmware() && (controller.foundDeviceIds.contains(device.getMac()) ||
                                                      controller.isDiscoverySilent()))
            {
                List probes = new ArrayList();
                // The stats interval serves as both the safe and the slow interval, and 2 is
                // passed as statsMode, the same values ProbeSetupTask uses.
                int index = controller.session.getSettings().getStatsInterval(device);
                StartMonitoringTask.addProbes(probes, index, index, 2,
                    controller.session, device.getPlatform());
                controller.session.sendToDevice(device, probes, controller.getName(), true);
            }
        }
        catch (Throwable ex)
        {
            // pendingChanges and activeDevices may be null; each is updated only when present, the
            // first under lock2 and the second under the list's own monitor.
            synchronized (controller.lock2)
            {
                if (controller.pendingChanges != null)
                    controller.pendingChanges.extras.add(Integer.valueOf(device.id));
            }

            if (controller.activeDevices != null)
            {
                synchronized (controller.activeDevices)
                {
                    controller.activeDevices.add(device);
                }
            }
        }
        finally
        {
            // This runs on success and failure alike, so the session gets a command for this
            // device whatever happened above.
            Command entry = new Command(device.id);
            entry.useDefaultName = true;
            controller.session.submit(entry);
        }
    }
}
