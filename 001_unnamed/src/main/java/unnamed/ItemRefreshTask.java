package unnamed;

final class ItemRefreshTask implements Runnable {

   ItemRefreshTask(ClientEvents owner, Node2 task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public final void run() {
      // Applies the node, copied or not, through the client. No loggingIn check here.
      this.owner.client.updateNode(this.task);
   }

   private ClientEvents owner;
   private Node2 task;
}
