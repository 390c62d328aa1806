package unnamed;

final class ItemMoveTask implements Runnable {

    ItemMoveTask(ClientEvents owner, Node2 task, int index) {
        this.owner = owner;
        this.task = task;
        this.index = index;
    }

    @Override
    public final void run() {
        // The target index comes from the callback argument, not from the node.
        this.owner.client.moveNode(this.task, this.index);
    }

    private ClientEvents owner;
    private Node2 task;
    private int index;
}
