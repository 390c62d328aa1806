package unnamed;

import java.util.Iterator;

final class TaskItemUpdate implements Runnable {

    TaskItemUpdate(ClientEvents owner, int itemId, TaskItem update) {
        this.owner = owner;
        this.itemId = itemId;
        this.update = update;
    }

    @Override
    public final void run() {
        this.owner.client.log("client:: task-item update received...");
        DeviceTask2 task = (DeviceTask2) this.owner.client.getNode(this.itemId);
        // An unknown task id ends the update without notifying anyone.
        if (task == null) {
            return;
        }
        TaskItem item = task.getDevice(this.update.deviceId);
        item.copyFrom(this.update);
        // The host comes from ClientEvents and is null if it was built with the one-argument
        // constructor.
        item.bindContext(this.owner.host);
        Iterator iterator = this.owner.client.copyListeners().iterator();
        while (iterator.hasNext()) {
            MapEvent listener = (MapEvent) iterator.next();
            ((Message2) listener).onTaskItemUpdate(item, this.itemId);
        }
    }

    private ClientEvents owner;
    private int itemId;
    private TaskItem update;
}
