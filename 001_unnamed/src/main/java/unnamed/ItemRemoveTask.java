package unnamed;

final class ItemRemoveTask implements Runnable {

    ItemRemoveTask(ClientEvents owner, int taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // The node is looked up by id when the task runs, not when the removal was received.
        Node2 node = this.owner.client.getNode(this.taskId);
        this.owner.client.removeNode(node);
    }

    private ClientEvents owner;
    private int taskId;
}
