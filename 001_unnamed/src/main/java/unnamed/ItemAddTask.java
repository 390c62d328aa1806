package unnamed;

final class ItemAddTask implements Runnable {

    ItemAddTask(ClientEvents owner, Node2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        // Inserts at the index carried by the node itself. No loggingIn check here.
        this.owner.client.addNode(this.task, this.task.index);
    }

    private ClientEvents owner;
    private Node2 task;
}
