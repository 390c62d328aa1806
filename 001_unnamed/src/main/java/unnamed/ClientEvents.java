package unnamed;

import java.util.List;

/**
 * Takes server callbacks and posts most of them to the client's UI dispatcher as tasks instead of
 * running them inline.
 */
public final class ClientEvents implements Message2 {
   
   final GameClient client;
   DeviceManager host;
   
   /**
    * This constructor leaves host null, but EventDispatch and TaskItemUpdate read owner.host, so
    * they need the two-argument form.
    */
   public ClientEvents(GameClient client)
   {
      this.client = client;
   }
   
   public ClientEvents(GameClient client, DeviceManager host)
   {
      this.client = client;
      this.host = host;
   }

   @Override
   public final void onHeartbeat(Message3 heartbeat) {
      this.post(new HeartbeatTask(this, heartbeat), false);
   }

   @Override
   public final void onRegistryEntry(TaggedField entry) {
      FieldRegistry.register(entry);
   }

   @Override
   public final void onSessionTick() {
      // Runs inline, not posted. The counter appears in the session-id line logged at login.
      client.sessionSeq++;
   }

   @Override
   public final void onFileData(int skin, int levelIndex, byte[] bytes, byte[] bytes2, RegdomainRepository index) {
      // Iterates the live listener list, not a copy. Listeners that do not implement Message2 are
      // skipped.
      for(MapEvent listener : (List<MapEvent>) client.listeners)
      {
         if(listener instanceof Message2)
         {
            ((Message2)listener).onFileData(skin, levelIndex, bytes, bytes2, index);
         }
      }
   }

   @Override
   public final void onTaskItemUpdate(TaskItem item, int levelId) {
      
      // handle a task item update
      post(new TaskItemUpdate(this, levelId, item), false);
   }

   @Override
   public final void onTaskUpdate(TaskUpdate data) {
      
      post(new TaskUpdateRunnable(this, data), false);
   }

   @Override
   public final void onNodeAdded(Node2 node) {
      // With wrapItems, the task gets a copy, so later changes to the received node do not reach
      // it.
      Node2 target = client.wrapItems?node.copy():node;
      post(new ItemAddTask(this, target), true);
   }

   @Override
   public final void onNodeRemoved(int id) {
     
      post(new ItemRemoveTask(this, id), true);
   }

   @Override
   public final void onNodeRefreshed(Node2 node, int radioIndex) {
      Node2 target = client.wrapItems?node.copy():node;
      post(new ItemRefreshTask(this, target), true);
   }

   @Override
   public final void onNodeMoved(Node2 node, int index) {
      Node2 target = client.wrapItems?node.copy():node;
      post(new ItemMoveTask(this, target, index), true);
   }

   /**
    * The boolean is passed to postRunnable unchanged: node, event and segment tasks pass true;
    * heartbeat and task updates pass false.
    */
   private void post(Runnable task, boolean invokeContext) {
      this.client.loginConfig.postRunnable(task, invokeContext);
   }

   @Override
   public final void onEvent(BaseEvent event) {
      
      post(new EventDispatch(this, event), true);
   }

   @Override
   public final void onSegments(byte[] bytes) {
      
      post(new RawPacketTask(this, bytes), true);
   }

}
