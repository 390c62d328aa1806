/*
 * Second stage of retrieval. For a device whose status is not reachable, it builds probes from the
 * session's stats interval and the device platform. It sends them to the device under the active
 * scene's name; a reachable device is unregistered instead.
 */
package unnamed;

import java.util.ArrayList;

final class MonitorStartRunnable implements Runnable
{
    private MonitorStartCallback callback;

    MonitorStartRunnable(MonitorStartCallback msc)
    {
        callback = msc;
    }

    public final void run()
    {
        if (!callback.task.node.isStatusReachable())
        {
            ArrayList dips = new ArrayList();
            DeviceManager session = callback.owner.session;
            int probeIndex = session.getSettings().getStatsInterval(callback.task.node);
            String dpl = callback.task.node.getPlatform();

            // The same interval value is passed as both probe index arguments.
            StartMonitoringTask.addProbes(dips, probeIndex, probeIndex, 2, session, dpl);
            User act = callback.owner.session.getActiveScene();

            callback.owner.session.sendToDevice(callback.device, dips, act.name, true);
            return;
        }

        callback.owner.session.unregisterDevice(callback.device);
    }
}
