package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The answer of a user to a running task that asked for SSH credentials (processDevicesAsync:
 * the replies, the task id, skip). Entered credentials are stored for their devices; skipping marks
 * the task's devices that have none as skipped. The task then goes on with the replies.
 */
final class DeviceScanRunner implements Runnable {
    private Server server;
    private boolean skip;
    private List replies;
    private int taskId;

    DeviceScanRunner(Server server, boolean skip, List replies, int taskId) {
        this.server = server;
        this.skip = skip;
        this.replies = replies;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        Node2 node = this.server.app.getNode(this.taskId);
        if (!(node instanceof DeviceTask2)) {
            return;
        }

        DeviceTask2 task = (DeviceTask2) node;
        List answers = new ArrayList();
        Iterator it;
        if (this.skip) {
            it = task.getDevices().iterator();

            while (it.hasNext()) {
                TaskItem item = (TaskItem) it.next();
                if (!this.server.app.getDeviceState(item.deviceId).hasAnyCredentials()) {
                    DeviceEntry skipped = new DeviceEntry(item.deviceId);
                    skipped.authFailed = true;
                    answers.add(skipped);
                }
            }
        } else {
            it = this.replies.iterator();
            List ignored = new ArrayList();

            while (it.hasNext()) {
                DeviceEntry entry = (DeviceEntry) it.next();
                // the main window's dialog: devices to move to 'Ignored devices', devices skipped (authFailed)
                if (entry.ignoreDevice) {
                    ignored.add(Integer.valueOf(entry.deviceId));
                }
                if (entry.ignoreDevice || entry.authFailed) {
                    answers.add(entry);
                    continue;
                }
                entry.authFailed = false;
                Node2 device = this.server.app.getNode(entry.deviceId);
                if (entry.sshPort != -1 && device instanceof Device) {
                    ((Device) device).setPort(entry.sshPort);
                    this.server.app.updateNode(device); // stored (kept over a restart) and sent to the clients
                }
                this.server.addItem(entry);
                answers.add(entry);
            }
            if (ignored.size() != 0) {
                this.server.ignoreDevices(ignored);
            }
        }

        task.setPendingCredentials(answers);
    }
}
