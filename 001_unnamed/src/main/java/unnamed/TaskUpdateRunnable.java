package unnamed;

import java.util.Iterator;

final class TaskUpdateRunnable implements Runnable {

   TaskUpdateRunnable(ClientEvents owner, TaskUpdate update) {
      this.owner = owner;
      this.update = update;
   }

   @Override
   public final void run() {
      this.owner.client.log("client:: task update received... ");
      DeviceTask2 task = (DeviceTask2) this.owner.client.getNode(this.update.taskId);
      if (task != null) {
         this.owner.client.log("Applying task data to task " + task.getName());
         task.applyState(this.update);
         for (Iterator it = this.owner.client.copyListeners().iterator(); it.hasNext();) { // as TaskItemUpdate does
            ((Message2) it.next()).onTaskUpdate(this.update);
         }
      }
   }

   private ClientEvents owner;
   private TaskUpdate update;
}
