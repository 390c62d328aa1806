package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class GameClient extends DeviceManager {
   
	// flag is used to not respond to events when login in process
	volatile boolean loggingIn = false;

   private DeviceListener clock;
   public UiDispatcher loginConfig;
   public RpcClient rpcClient;
   public UserProfile settings;

   public GameClient(ProtocolService gameServer, RpcClient host, boolean wrapItems) {
      this.serverCore = gameServer;
      this.rpcClient = host;
      this.wrapItems = wrapItems;
      // prepare listeners
      this.handlerState = new MemoryStatsTracker(this);
      this.layoutHandler = new LiveEventCache(this);
      this.handlerState.deviceStates = new HashMap<>();

      this.registerHandler(new RecordSyncListener(this));

   }

   /*
    * Purpose: Adds all pieces of client together
    */
   public final void login(MainWindow window) {
      
      // reset state listeners
      this.handlerState.reset();
      this.layoutHandler.reset();
      
      // tell the gui what gamestate it will be dealing with
      window.setContext(this);

      // A new DeviceListener is made on every login. Handlers are registered in the order clock,
      // handlerState, layoutHandler.
      this.clock = new DeviceListener(this, window);
      this.registerHandler(this.clock);
      this.registerHandler(this.handlerState);
      this.registerHandler(layoutHandler);
      
      ClientEvents events = new ClientEvents(this, this);
      // Set before connecting so events and heartbeats posted during login are dropped.
      loggingIn = true;
      this.devices = new ArrayList<>();
      if (rpcClient != null) {
         rpcClient.connect(settings.activeEntry.name, settings.activeEntry.password);
      }
      NodeSnapshot snapshot = serverCore.connectClient(events, settings.activeEntry.name,
            settings.activeEntry.password, System.currentTimeMillis());
      if (wrapItems) {
         snapshot = (NodeSnapshot) BinarySerializer.clone(snapshot);
      }
      if (snapshot == null) {
         log("WARNING:: client login failed!");
         loggingIn = false;
         // loggingIn is reset before throwing, so events are not dropped after a failed login.
         throw new InvalidCredentialsException();
      }
      this.setLevel(snapshot.revision);
      TimeUtils.setTimeOffset(snapshot.version);
      TimeUtils.updateCurrentDay();

      this.setMode(snapshot.count);

      log("client got session-id " + snapshot.count + "-" + sessionSeq);
      
      
      // put player proxy in activeScene
      User user = null;
      String userName = settings.activeEntry.name;
      for(Node2 node : (List<Node2>) snapshot.nodeIds)
      {
    	  // The user is matched by name among the snapshot nodes. If none matches, setActiveScene
    	  // receives null.
    	  if(node instanceof User && ((User)node).name.equals(userName))
    	  {
    		  user = (User)node;
    		  break;
    	  }
      }
      this.setActiveScene(user);
      
      if(!wrapItems)
      {
    	  FieldRegistry.setAll(snapshot.links);
      }
      
      this.loadItems(snapshot.nodeIds, null);

      this.getSettings().serverContext = this;
      // Attribute keys are device ids as strings. Ids with no matching device are logged and
      // skipped.
      for (String key : (Set<String>) snapshot.attributes.keySet()) {
    	 Device device = (Device) this.getNode(Integer.valueOf(key));
         
    	 if(device == null)
    	 {
    		log("ooooops id " + Integer.valueOf(key));
    		continue;
    	 }
    	 
    	 
    	 List attributes = (List) snapshot.attributes.get(key);
         // Bounded by device.children2, so the attribute list needs at least that many entries.
         // The i-th attribute binds to the i-th child, and any extra entries are stored unbound.
         for (int i = 0; i != device.children2.size(); i++) {
            Attribute attribute = (Attribute) attributes.get(i);
            attribute.bind((MonitoredField) device.children2.get(i), device);
         }
         device.entries = attributes;
         device.buildItemMap();
         device.refresh();
      }
      layoutHandler.linkEvents(snapshot.flows);

      this.setActiveScene(this.findUser(userName));
      for (Alert record : (List<Alert>) this.getPortSet().getChildren()) {
         Device recordDevice = (Device) this.getNode(record.deviceId);
         if (recordDevice != null)
            recordDevice.raiseAlert();
      }
      this.rebuildNameIndex();
      this.refreshTasks();

      // start the clock
      this.clock.intervalSeconds = this.clock.owner.getActiveScene().columnCount;
      Animator2.addAnimation(this.clock.progressListener,
            2 * 50 * 1000 * 1000 * 1000L, this.clock.intervalSeconds * 1000);
      
      this.handlerState.flush();
      
      // Cleared only after the handler flush, so events arriving before then are still dropped.
      loggingIn = false;
      Iterator it = getIoManager().findAll(DiscoveryTask.class).iterator();
      while (it.hasNext()) {

         DiscoveryTask task = (DiscoveryTask) it.next();

         // if it's not in the current mode
         if (task.getScope() != this.mode &&
               task.getStartedByUser().equals(this.getActiveScene().name) &&
               this.getActiveScene().sessionCount == 1
         ) {
            this.setMode(task.getScope());
            if (task.isSilent()) {
               log("Canceling abandoned task: " + task.getName());
               this.applyData(task);
            }
         }
      }
      
      // Creates the file cache on the first login only, registering its listener with this client.
      FileCache.getInstance(this);
   }

  

   @Override
   public final int nextId() {
      return this.serverCore.getProtocolVersion();
   }

   /**
    * The devices discovery found (the first-run wizard's): those of the device list, placed in the topology or not
    * (the wizard resolves the topology once there are any, and counts the authenticated ones among them).
    */
   public final List getDiscoveredDevices() {
      // Returns a copy so callers can change the list.
      return new ArrayList(this.getDeviceList());
   }

   /**
    * Ranks are assigned top-down before the tree is visited. A root kind of 0 becomes LEVEL_NONE.
    */
   public final void refreshTasks() {
      this.assignRanks(this.rootNode, 0);
      int rank1 = rootNode.kind;
      if (rootNode.kind == 0)
         rootNode.kind = UserRole.LEVEL_NONE;
      this.visitTree(this.rootNode, null);
   }

   // a device or group that comes as a new copy has no access rank (kind is not sent) and is not in its
   // parent's visible children yet: rank and list the tree again, as after a ChangeSet
   @Override
   protected final void updateNode(Node2 node, boolean updateSiblings, boolean removed) {
      // Skipped during login, which calls refreshTasks once after all items are loaded.
      if (!loggingIn && node instanceof GroupItem) {
         this.refreshTasks();
      }
   }

   /**
    * A node keeps its parent's rank unless the active role has a permission for it. For example, a
    * parent with accessFlags 3 passes 3 to an unlisted child.
    */
   private void assignRanks(GroupItem item, int rank) {
      NodePermission permission = this.activeScene.role.getPermission(item);
      int rank2 = permission != null ? permission.accessFlags : rank;
      item.kind = rank2;
      Iterator iterator = item.getChildren().iterator();
      while (iterator.hasNext()) {
         GroupItem child = (GroupItem) iterator.next();
         this.assignRanks(child, rank2);
      }
   }

   /**
    * Every node is prepared. An invisible node is not attached, and its visible descendants attach
    * to the nearest visible ancestor instead.
    */
   private void visitTree(Node2 node, Node2 parent) {
      node.prepare();
      if (node.isVisible()) {
         if (parent != null)
            parent.attach(node);
         for (Node2 child : (List<Node2>) node.getChildren()) {
            this.visitTree(child, node);
         }
      } else {
         for (Node2 child : (List<Node2>) node.getChildren()) {
            this.visitTree(child, parent);
         }
      }
   }

   @Override
   protected final void log(String out) {
    Loggers2.clientLog.debug(out);
   }

   @Override
   protected final void logError(String s, Throwable e) {
      Loggers2.clientLog.error(s, e);
   }
   int sessionSeq = 0;
}
