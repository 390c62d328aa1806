package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Puts each device's last configuration backup back on the device and applies it
 * (restoreConfigs). Run on its own thread a failure is logged and the next device follows;
 * run in the caller's thread it is passed back to the caller.
 */
final class ConfigRestoreRunner implements Runnable {
    private Server server;
    private List deviceIds;
    private boolean async;
    private String taskLabel;

    ConfigRestoreRunner(Server server, List deviceIds, boolean async, String taskLabel) {
        this.server = server;
        this.deviceIds = deviceIds;
        this.async = async;
        this.taskLabel = taskLabel;
    }

    @Override
    public final void run() {
        Iterator it = this.deviceIds.iterator();

        while (it.hasNext()) {
            int deviceId = ((Integer) it.next()).intValue();
            Device dev = this.server.app.getDevice(deviceId);
            if (dev == null || dev.getFlagsK() == 0) {
                continue;
            }

            try {
                Mark mark = this.server.getMark(dev.getFlagsK());
                this.server.app.log(this.taskLabel + ": restoring configuration backup " + mark.id + " on " + dev);
                this.server.putConfig(deviceId, IoUtil.gunzip(mark.configData), 0);
                this.server.applyConfig(deviceId);
            } catch (RuntimeException e) {
                if (!this.async) {
                    throw e;
                }

                this.server.app.logError(this.taskLabel + ": failed restoring configuration on " + dev, e);
            }
        }
    }
}
