package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DeviceTask2 extends Node2 {
   protected String nodeName;
   protected volatile int status;
   protected int result;
   private int progress;
   private String message;
   private int cause;
   public int scheduledTime;
   public int scheduledEndTime;
   public int schedulingType;
   public int schedulingPeriod;
   public int schedulingPeriodUnit;
   public int repeatCount;
   public int execCount;
   protected int startedTime;
   private int endedTime;
   private String scheduledByUser;
   protected String startedByUser;
   protected String canceledByUser;
   private int ruleId;
   protected String triggeredRuleName;
   private int pendingCount;
   protected volatile Thread thread;
   protected int parallelism;
   protected volatile boolean canceled;
   protected HashMap deviceMap;
   protected DeviceManager session;
   protected int flags;
   private Object lock = new Object();
   protected Message2 listener;
   protected volatile DeviceCallback errorHandler;
   private volatile List pendingCredentials;
   private static String[] schedulingTypeNames = new String[]{"Once", "Periodically"};
   private static String[] periodUnitNames = new String[]{"Second(s)", "Minute(s)", "Hour(s)", "Day()"};
   public static final int[] periodSeconds = new int[]{1, 60, 3600, 86400};

   @Override
   public final String getName() {
      return !RadioConfigHelper.isBlank(this.nodeName) ? this.nodeName : this.getShortName();
   }

   @Override
   public final void setName(String name) {
      this.nodeName = name;
   }

   public abstract DeviceTask2 prepare(List devices, DeviceManager session, boolean flag);

   public abstract String getShortName();

   public abstract String getTypeName();

   public abstract List getDevices();

   public final TaskItem getDevice(int deviceId) {
      return (TaskItem)this.deviceMap.get(deviceId);
   }

   protected final String describeDevices() {
      int deviceCount = 0;
      List devices = this.getDevices();
      if(devices != null) {
         deviceCount = devices.size();
      }

      if(deviceCount == 1) {
         TaskItem first = (TaskItem)devices.get(0);
         return first.node != null?first.node.getName():"1 Device";
      } else {
         String text = String.valueOf(deviceCount) + " Devices";
         if(devices != null) {
            HashSet set = new HashSet();
            Iterator iterator = devices.iterator();

            while(iterator.hasNext()) {
               TaskItem item = (TaskItem)iterator.next();
               if(item.node != null && item.node.getSsid() != null) {
                  set.add(item.node.getSsid());
               }
            }

            if(set.size() == 1) {
               text = text + " on " + (String)set.iterator().next();
            }
         }

         return text;
      }
   }

   public String getLabel() {
      StringBuilder sb = new StringBuilder(this.getShortName());
      sb.append(" ");
      sb.append(this.describeDevices());
      return sb.toString();
   }

   protected final void rebuildDeviceMap() {
      this.deviceMap = new HashMap();
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem di = (TaskItem)iterator.next();
         this.deviceMap.put(di.deviceId, di);
      }

   }

   public void restart(DeviceManager session) {
      this.setTemplate(true);
      this.status = 0;
      this.result = 0;
      this.prepare(new ArrayList(), session, false);
   }

   public void onFinish() {
   }

   public void onBeforeSave(BinarySerializer s) {
   }

   public void onAfterLoad(BinarySerializer s) {
   }

   public void applyState(TaskUpdate update) {
      if(update.status == 4 && this.status != 4) {
         if(update.result == 3) {
            this.canceledByUser = update.canceledByUser;
         }

         this.endedTime = update.endedTime;
      }

      this.status = update.status;
      this.result = update.result;
      this.message = update.message;
   }

   public final void syncDevices(DeviceManager session) {
      HashMap map = new HashMap();
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         map.put(item.deviceId, item);
      }

      ArrayList ordered = new ArrayList();
      this.collectDevices(session.getRootNode(), ordered, map);
      Iterator keys = map.keySet().iterator();

      while(keys.hasNext()) {
         Integer id = (Integer)keys.next();
         TaskItem item = (TaskItem)map.get(id);
         if(!ordered.contains(item)) {
            ordered.add(item);
         }
      }

      List current = this.getDevices();
      current.clear();
      current.addAll(ordered);
   }

   public void onDevicesAdded(List devices) {
   }

   public void onDevicesRemoved(List devices) {
   }

   public boolean isRetryable() {
      return false;
   }

   private void collectDevices(GroupItem parent, List target, Map lookup) {
      Iterator iterator = parent.getChildren().iterator();

      while(iterator.hasNext()) {
         Node2 child = (Node2)iterator.next();
         this.collectDevices((GroupItem)child, target, lookup);
      }

      TaskItem item = (TaskItem)lookup.get(parent.id);
      if(item != null) {
         target.add(item);
      }

   }

   @Override
   public void bindTo(DeviceManager session) {
      super.bindTo(session);
      this.session = (DeviceManager)session;
      if(this.getDevices() != null) {
         int order = 1;
         Iterator iterator = this.getDevices().iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            item.node = (Device)session.getNode(item.deviceId);
            item.queue = (DeviceManager)session;
            item.parent = this;
            item.orderNo = order++;
            item.bindContext(session);
         }

         this.rebuildDeviceMap();
      }
   }

   @Override
   public void write2(BinarySerializer s) {
      super.write2(s);
      s.writeInt(this.flags, 9);
      s.writeString(this.nodeName, 10);
      s.writeInt(this.status, 11);
      s.writeInt(this.progress, 12);
      s.writeInt(this.result, 13);
      s.writeInt(this.cause, 14);
      s.writeInt(this.scheduledTime, 15);
      s.writeInt(this.endedTime, 16);
      s.writeString(this.startedByUser, 17);
      s.writeString(this.canceledByUser, 18);
      s.writeInt(this.ruleId, 19);
      s.writeBoolean(this.canceled, 20);
      s.writeInt(this.parallelism, 21);
      s.writeInt(this.pendingCount, 22);
      s.writeString(this.message, 23);
      s.writeInt(this.startedTime, 24);
      s.writeString(this.scheduledByUser, 25);
      s.writeString(this.triggeredRuleName, 26);
      s.writeInt(this.repeatCount, 27);
      s.writeInt(this.scheduledEndTime, 28);
      s.writeInt(this.schedulingType, 29);
      s.writeInt(this.schedulingPeriod, 30);
      s.writeInt(this.schedulingPeriodUnit, 31);
      s.writeInt(this.execCount, 32);
   }

   @Override
   public void read(BinarySerializer s) {
      super.read(s);
      this.flags = s.readInt(9);
      this.nodeName = s.readString(10);
      this.status = s.readInt(11);
      this.progress = s.readInt(12);
      this.result = s.readInt(13);
      this.cause = s.readInt(14);
      this.scheduledTime = s.readInt(15);
      this.endedTime = s.readInt(16);
      this.startedByUser = s.readString(17);
      this.canceledByUser = s.readString(18);
      this.ruleId = s.readInt(19);
      this.canceled = s.readBoolean(20);
      this.parallelism = s.readInt(21);
      this.pendingCount = s.readInt(22);
      this.message = s.readString(23);
      this.startedTime = s.readInt(24);
      this.scheduledByUser = s.readString(25);
      this.triggeredRuleName = s.readString(26);
      this.repeatCount = s.readInt(27);
      this.scheduledEndTime = s.readInt(28);
      this.schedulingType = s.readInt(29);
      this.schedulingPeriod = s.readInt(30);
      this.schedulingPeriodUnit = s.readInt(31);
      this.execCount = s.readInt(32);
   }

   protected static void sleepMillis(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         Thread.interrupted();
      }

   }

   @Override
   public final boolean accepts(DeviceManager session) {
      return !this.isScheduled() && !this.isFinished() && !this.isTemplate()?false:true;
   }

   public final boolean requestCredentials(List devices, CredentialsSource source, String label, String description, String canceledMessage) {
      if(this.isParallel()) {
         this.sendMessage(2, "Requesting authentication credentials for " + (source.children.size() != 0?source.children.size():source.entries.size()) + " device(s) ...");
         this.pendingCredentials = null;
         source.label = label;
         source.description = description;
         this.session.submit(source);
         long waitStart = System.currentTimeMillis();
         this.setSilent(true);

         // wait up to one hour for the user to answer the credentials request
         while(this.pendingCredentials == null && !this.canceled && System.currentTimeMillis() < waitStart + 3600000L) {
            sleepMillis(1000L);
         }

         this.setSilent(false);
         if(this.canceled || System.currentTimeMillis() >= waitStart + 3600000L) {
            this.session.submit(new IntValueHolder(source.rate));
            this.finish(3, this.canceled?canceledMessage:"Discovery has been canceled due to timeout. No credentials provided in 1 hour.");
            return false;
         }
      }

      ActionBatch batch = new ActionBatch();
      HashSet skipped = new HashSet();
      if(this.isParallel()) {
         Iterator replies = this.pendingCredentials.iterator();

         while(replies.hasNext()) {
            DeviceEntry reply = (DeviceEntry)replies.next();
            if(reply.authFailed) {
               skipped.add(reply.deviceId);
            }
         }
      }

      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.node.isIgnoredOrDeleted()) {
            item.message = "Device moved to \'Ignored devices\' folder";
            item.status = 3;
            batch.add(new Command(this.id, item));
         } else if(skipped.contains(item.deviceId) || !this.isParallel()) {
            item.message = "Credentials entry skipped by user";
            item.status = 3;
            batch.add(new Command(this.id, item));
         }
      }

      if(batch.hasChildren()) {
         this.session.submit(batch);
      }

      this.pendingCredentials = null;
      return true;
   }

   public final Command createStatusMessage(int type, String text) {
      Command se = new Command();
      se.groupId = this.id;
      se.groupOrder = 2;
      se.groupName = text;
      return se;
   }

   public final boolean runOnAllDevices(String caption, String text, String closeLabel) {
      return this.connectAll(this.getDevices(), caption, text, closeLabel);
   }

   protected String getConnectingMessage(int count) {
      return "Connecting to " + count + " device(s) ...";
   }

   public final void connectDevice(TaskItem taskItem, Collection connectedItems, CredentialsSource source) {
      Device device = taskItem.node;
      List history = device.history;
      String tmpIp = device.getIp();
      boolean tmpHidden = device.isHidden2();
      int itemStatus = 0;
      String itemMessage = "";

      while(history.size() != 0) {
         String addr = (String)history.get(0);
         device.setHidden2(addr.startsWith("d"));
         device.setIp(addr.substring(1));

         try {
            taskItem.monitor.connect();
            if(!RouteChecker.verifyMac(device, taskItem.monitor)) {
               throw new RuntimeException("mac doesn\'t match");
            }

            itemMessage = "Connected via SSH";
            connectedItems.add(taskItem);
         } catch (SshAuthFailedException e) {
            DeviceEntry de = this.session.getDeviceState(taskItem.deviceId);
            source.children.add(de);
            itemStatus = 0;
            itemMessage = "SSH Authentication failed";
            taskItem.monitor.close();
         } catch (Throwable e) {
            taskItem.monitor.close();
            history.remove(0);
            if(history.size() != 0) {
               // retry with the next known address
               taskItem.monitor = new DeviceSession(device, this.session);
               continue;
            }

            itemMessage = e.getMessage();
            itemStatus = 3;
            if(this.errorHandler != null) {
               this.errorHandler.onDevice(taskItem.node);
            }
         }

         break;
      }

      device.history = null;
      taskItem.status = itemStatus;
      taskItem.message = itemMessage;
      if(itemStatus != 3 && (!tmpIp.equals(device.getIp()) || tmpHidden != device.isHidden2())) {
         Command se = new Command(device.id);
         se.address = device.getIp();
         se.level = device.getFlags();
         se.forceWrite = true;
         this.session.submit(se);
         return;
      }

      if(itemStatus == 3) {
         device.setIp(tmpIp);
      }

   }

   public final boolean connectAll(List devices, String userMessage, String userDescription, String cancelMessage) {
      CredentialsSource source = new CredentialsSource(this.id, this.parallelism);
      boolean allCached = true;
      boolean reuseCreds = this.session.getSettings().isReuseCredentials();
      ArrayList missingCreds = new ArrayList();

      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(!item.node.hasGatewayInfo()) {
            allCached = false;
            if(item.status != 4) {
               DeviceEntry entry = this.session.getDeviceState(item.deviceId);
               if(!entry.hasAnyCredentials()) {
                  source.entries.add(entry);
                  missingCreds.add(item);
               }
            }
         }
      }

      if(allCached) {
         return true;
      }

      if(!this.isParallel() && missingCreds.size() != 0) {
         ActionBatch batch = new ActionBatch();
         Iterator missing = missingCreds.iterator();

         while(missing.hasNext()) {
            TaskItem item = (TaskItem)missing.next();
            item.status = 3;
            item.message = "Authentication credentials for this device are missing";
            batch.add(new Command(this.id, item));
         }

         this.session.submit(batch);
      }

      if(source.entries.size() != 0 && this.isParallel() && !this.requestCredentials(devices, source, userMessage, userDescription, cancelMessage)) {
         return false;
      }

      iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(!item.node.hasGatewayInfo() && item.status != 4 && !item.isFailed()) {
            item.status = 1;
            if(item.monitor == null) {
               item.monitor = new DeviceSession(item.node, this.session);
            }
         }
      }

      Collection connected = Collections.synchronizedCollection(new HashSet());

      while(true) {
         OpBatcher batcher = new OpBatcher(this);
         CredentialsSource retries = new CredentialsSource(this.id, this.parallelism);
         int pending = 0;
         ActionBatch batch = new ActionBatch();
         iterator = devices.iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            if(!item.node.hasGatewayInfo() && item.status != 4 && !item.isFailed() && !connected.contains(item)) {
               item.message = "Establishing SSH connection ...";
               item.status = 1;
               pending++;
               batch.add(new Command(item.deviceId, item.message, this.id, item));
            }
         }

         if(pending == 0) {
            return true;
         }

         batch.add(this.createStatusMessage(2, this.getConnectingMessage(pending)));
         this.session.submit(batch);
         iterator = devices.iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            if(!item.node.hasGatewayInfo() && item.status != 4 && !item.isFailed() && !connected.contains(item)) {
               SshConnectTask2 task = new SshConnectTask2(this, item, connected, retries);
               batcher.addOperation(item.node, task);
            }
         }

         batcher.executeAll();
         if(retries.children.size() == 0 || !this.isParallel()) {
            break;
         }

         if(reuseCreds) {
            // first retry uses the default credentials instead of asking the user
            boolean retryEnabled = this.session.getSettings().isRetryEnabled();
            int retryCount = this.session.getSettings().maxRetries;
            Iterator entries = retries.children.iterator();

            while(entries.hasNext()) {
               DeviceEntry entry = (DeviceEntry)entries.next();
               entry.setUsername(this.session.getSettings().adminUser);
               entry.setPassword(this.session.getSettings().adminPassword);
               entry.authFailed = false;
               this.session.addDevice(entry);
               if(retryEnabled && entry.device != null) {
                  entry.device.setPort(retryCount);
               }
            }

            reuseCreds = false;
         } else if(!this.requestCredentials(devices, retries, userMessage, userDescription, cancelMessage)) {
            return false;
         }

         this.logDebug("proceeding to acquire connections");
      }

      return true;
   }

   public final int countCompleted() {
      int result = 0;
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.isSucceeded()) {
            ++result;
         }
      }

      return result;
   }

   public final void disconnectDevices() {
      Iterator iterator = this.getDevices().iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(!item.node.hasGatewayInfo()) {
            if(item.monitor != null) {
               item.monitor.close();
               item.monitor = null;
            }

            this.session.releaseDevice(item.deviceId);
         }
      }

   }

   public abstract void execute();

   public final void cancel(DeviceManager session, String user) {
      this.canceled = true;
      this.canceledByUser = user;
      this.result = 3;
      this.message = "Canceling...";
      session.updateNode((Node2)this);
      (new Thread(new DelayedCancelTask(this))).start();
   }

   protected final synchronized boolean hasActiveDevice() {
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      TaskItem td;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         td = (TaskItem)iterator.next();
      } while(!td.isFailed());

      return true;
   }

   protected final synchronized int countActiveDevices() {
      int result = 0;
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.isFailed()) {
            ++result;
         }
      }

      return result;
   }

   protected final synchronized int countPendingDevices() {
      int result = 0;
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.isSucceeded() || item.isIssuing() || item.isWaiting()) {
            ++result;
         }
      }

      return result;
   }

   public final void finish(int taskStatus, String userMessage) {
      synchronized(this.lock) {
         this.thread = null;
         this.status = 4;
         this.endedTime = TimeUtils.timestampNow();
         this.result = taskStatus;
         this.progress = 100;
         this.message = userMessage;
         ActionBatch op = new ActionBatch();
         Iterator iterator = this.getDevices().iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            if(item.node.isBusy()) {
               Command entry = new Command(item.deviceId);
               entry.stop = true;
               op.add(entry);
            }
         }

         if(op.hasChildren()) {
            this.session.submit(op);
         }

         this.session.taskFinished(this);
      }
   }

   public final void sendMessage(int progress, String message) {
      Command se = new Command();
      se.groupId = this.id;
      se.groupOrder = 2;
      se.groupName = message;
      this.session.submit(se);
   }

   final String buildWaitMessage(String action) {
      int count = 0;
      List devices = this.getDevices();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.isIssuing() || item.isWaiting()) {
            ++count;
         }
      }

      return "Waiting for " + count + " device(s) to come back online after " + action;
   }

   protected final boolean waitForDevices(String label, String loggingLabel, String finalMessage, String deviceDoneMessage) {
      List devices = this.getDevices();
      ActionBatch op = new ActionBatch();
      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(!item.isFailed()) {
            item.message = label;
            item.progress = 0;
            item.status = 1;
            op.add(new Command(item.deviceId, item.message, this.id, item));
         }
      }

      op.add(this.createStatusMessage(2, this.buildWaitMessage(loggingLabel)));
      this.session.submit(op);
      ArrayList waiting = new ArrayList();
      iterator = this.getDevices().iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(!item.isDone()) {
            waiting.add(item);
         }
      }

      DeviceTaskRunner dtr = new DeviceTaskRunner(waiting, this.session, this);
      int deadline = TimeUtils.timestampNow() + 5;
      dtr.waitForResults(220, deadline, new ReconnectCallback(this, deviceDoneMessage, loggingLabel));
      HashMap byMac = new HashMap();
      QueryServer.listInterfaces();
      ArrayList gatewayItems = new ArrayList();
      iterator = devices.iterator();

      while(iterator.hasNext()) {
         TaskItem item = (TaskItem)iterator.next();
         if(item.node.hasGatewayInfo()) {
            item.node.gatewayInfo.enabled = true;
            gatewayItems.add(item);
         } else if(!item.isFailed() && item.started) {
            byMac.put(item.node.getMac(), item);
         } else if(!item.isFailed() && !item.isSucceeded()) {
            item.node.setIndex(deadline);
         }
      }

      this.logDebug("comeback-online waiting finished...");
      if(this.canceled) {
         this.canceled = false;
         op = new ActionBatch();
         iterator = devices.iterator();

         while(iterator.hasNext()) {
            TaskItem task = (TaskItem)iterator.next();
            if(!task.isDone()) {
               task.status = 4;
               task.message = "Operation canceled by the user";
               Command entry = new Command(task.deviceId, null, this.id, task);
               entry.stop = true;
               op.add(entry);
            }
         }

         if(op.hasChildren()) {
            this.session.submit(op);
         }

         this.finish(3, loggingLabel + " has been canceled by the user");
         return false;
      } else {
         op = new ActionBatch();
         iterator = devices.iterator();

         while(iterator.hasNext()) {
            TaskItem item = (TaskItem)iterator.next();
            if(item.node.isBusy()) {
               Command entry = new Command(item.deviceId);
               entry.stop = true;
               op.add(entry);
            }
         }

         if(op.hasChildren()) {
            this.session.submit(op);
         }

         int failedCount = this.countActiveDevices();
         if(failedCount != 0) {
            String summary = devices.size() == failedCount?(devices.size() == 1?"":"All of ") + devices.size() + " device(s)":failedCount + " out of " + devices.size() + " device(s)";
            this.finish(5, summary + " have failed " + loggingLabel);
         } else {
            TaskItem td;
            for(Iterator all = devices.iterator(); all.hasNext(); td.message = deviceDoneMessage) {
               td = (TaskItem)all.next();
               td.status = 2;
            }

            this.finish(1, finalMessage);
         }

         return this.isFailed();
      }
   }

   public final List collectTargets(DeviceManager session, Set selectedItemList, boolean ignoreLocked) {
      this.session = session;
      ArrayList batchList = new ArrayList();
      HashSet processed = new HashSet();

      while(true) {
         HashSet batchItemSet = new HashSet();
         this.collectUnlocked(session.getRootNode(), batchItemSet, processed, ignoreLocked);
         if(batchItemSet.size() == 0) {
            return batchList;
         }

         batchItemSet.retainAll(selectedItemList);
         ArrayList allowed = new ArrayList();
         this.collectSelected(session.getRootNode(), allowed, batchItemSet);
         if(allowed.size() != 0) {
            batchList.add(allowed);
         }
      }
   }

   private void collectSelected(GroupItem parent, List op, Set set) {
      Iterator iterator = parent.getChildren().iterator();

      while(iterator.hasNext()) {
         GroupItem gi = (GroupItem)iterator.next();
         this.collectSelected(gi, op, set);
      }

      if(parent.isDevice()) {
         Device device = (Device)parent;
         if(set.contains(device)) {
            op.add(device);
         }
      }

   }

   private void collectUnlocked(GroupItem parent, Set tmp, Set processed, boolean ignoreLocked) {
      boolean hasLocked = false;
      Iterator iterator = parent.getChildren().iterator();

      while(iterator.hasNext()) {
         GroupItem gi = (GroupItem)iterator.next();
         if(gi.isDevice() && !processed.contains(gi)) {
            hasLocked |= gi.isLocked();
         }

         this.collectUnlocked(gi, tmp, processed, ignoreLocked);
      }

      if(parent.isDevice()) {
         Device device = (Device)parent;
         if(!processed.contains(device) && (!(device.parent instanceof NotPlacedDevicesFolder) || ignoreLocked) && !hasLocked) {
            tmp.add(device);
            processed.add(device);
         }
      }

   }

   public final void runLoop(String completeMessage, String canceledMessage, long intervalMillis, Runnable processor, Runnable cleanup) {
      List devices = new ArrayList(this.getDevices());
      boolean allDone;

      do {
         try {
            Thread.sleep(1000L);
         } catch (Throwable e) {
         }

         allDone = true;
         Iterator iterator = devices.iterator();

         while(iterator.hasNext()) {
            TaskItem td = (TaskItem)iterator.next();
            if(!td.isDone()) {
               allDone = false;
               break;
            }
         }

         if(this.canceled) {
            break;
         }

         try {
            processor.run();
         } catch (Throwable e) {
            e.printStackTrace();
            this.logDebug("got ex " + e);
         }
      } while(!allDone);

      try {
         cleanup.run();
      } catch (Throwable e) {
         e.printStackTrace();
         this.logDebug("got ex " + e);
      }

      this.finish(this.canceled?3:1, this.canceled?canceledMessage + " " + this.canceledByUser:completeMessage);
   }

   @Override
   public final Object getObject(String field) {
      if(field.equals("nodeName")) {
         return this.getName();
      } else if(field.equals("shortName")) {
         return this.getShortName();
      } else if(field.equals("schedulingType")) {
         return Integer.valueOf(this.schedulingType);
      } else if(field.equals("schedulingPeriod")) {
         return Integer.valueOf(this.schedulingPeriod);
      } else if(field.equals("schedulingPeriodUnit")) {
         return Integer.valueOf(this.schedulingPeriodUnit);
      } else if(field.equals("status")) {
         return Integer.valueOf(this.status);
      } else if(field.equals("result")) {
         return this.getResultName();
      } else if(field.equals("message")) {
         return this.message;
      } else if(field.equals("scheduedTime")) {
         return Integer.valueOf(this.scheduledTime);
      } else if(field.equals("scheduledEndTime")) {
         return Integer.valueOf(this.scheduledEndTime);
      } else if(field.equals("startedTime")) {
         return Integer.valueOf(this.startedTime);
      } else if(field.equals("duration")) {
         return this.endedTime != 0?Integer.valueOf(this.getDuration()):null;
      } else {
         if(field.equals("startedByUser")) {
            return this.startedByUser;
         } else if(field.equals("scheduledByUser")) {
            return this.scheduledByUser;
         } else if(field.equals("canceledByUser")) {
            return this.canceledByUser;
         } else if(field.equals("cause")) {
            return Integer.valueOf(this.cause);
         } else if(field.equals("triggeredRuleName")) {
            return this.triggeredRuleName;
         } else if(field.equals("details")) {
            StringBuilder sb = new StringBuilder();
            sb.append("Status: ").append(this.getStatusName());
            sb.append(", Result: ").append(this.getResultName());
            sb.append(", Message: ").append(this.message != null?this.message:"");
            sb.append(", Started: ").append(TimeUtils.format(this.startedTime, "yyyy.MM.dd HH:mm:ss"));
            sb.append(", Scheduled for: ").append(TimeUtils.format(this.scheduledTime, "yyyy.MM.dd HH:mm:ss"));
            return sb.toString();
         } else {
            return super.getObject(field);
         }
      }
   }

   @Override
   public final String getString(String field) {
      if(field.equals("status")) {
         return this.getStatusName();
      } else if(field.equals("cause")) {
         switch(this.cause) {
         case 0:
            return "User";
         case 1:
            return "Scheduler";
         case 2:
            Rule r = (Rule)this.session.getNode(this.ruleId);
            return "Rule: " + (r != null?r.getName():"no longer exists");
         default:
            return "Unknown";
         }
      } else if(field.equals("startedTime")) {
         return this.status == 1?"":TimeUtils.format(this.startedTime, TimeUtils.MINUTE_FORMAT);
      } else if(field.equals("scheduedTime")) {
         return this.status == 1?TimeUtils.format(this.scheduledTime, TimeUtils.MINUTE_FORMAT):"";
      } else if(field.equals("scheduledEndTime")) {
         return this.schedulingType == 1?TimeUtils.format(this.scheduledEndTime, TimeUtils.MINUTE_FORMAT):"";
      } else if(field.equals("schedulingType")) {
         return this.status == 1?schedulingTypeNames[this.schedulingType]:"";
      } else if(field.equals("schedulingPeriodUnit")) {
         return this.schedulingType == 1?periodUnitNames[this.schedulingPeriodUnit]:"";
      } else if(field.equals("execCount")) {
         return this.status == 1?this.execCount + "":"";
      } else if(field.equals("schedulingPeriod")) {
         return this.schedulingType == 1?this.schedulingPeriod + " " + periodUnitNames[this.schedulingPeriodUnit]:"";
      } else {
         return super.getString(field);
      }
   }

   public int getDuration() {
      return this.endedTime == 0?0:this.endedTime - this.startedTime;
   }

   @Override
   public final String getTypeLabel() {
      return this.getShortName();
   }

   @Override
   public final Comparator getComparator(String field) {
      if(field.equals("nodeName")) {
         return new OrderComparator2(this);
      } else if(field.equals("scheduedTime")) {
         return new PriorityComparator(this);
      } else if(field.equals("startedTime")) {
         return new SlotComparator(this);
      } else if(field.equals("duration")) {
         return new DepthComparator2(this);
      } else if(field.equals("status")) {
         return new RankComparator(this);
      } else if(field.equals("result")) {
         return new SessionIndexComparator(this);
      } else if(field.equals("shortName")) {
         return new SessionNameComparator(this);
      } else if(field.equals("startedByUser")) {
         return new SessionStartedByComparator(this);
      } else {
         return (Comparator)(field.equals("triggeredRuleName")?new SessionRuleComparator(this):super.getComparator(field));
      }
   }

   @Override
   public final String getIconPath(String field) {
      return this.isRunning()?"artwork/ubntnew_bulb_yellow.png":(this.isFailed()?"artwork/ubntnew_bulb_red.png":(this.status == 4 && (this.result == 1 || this.result == 4)?"artwork/ubntnew_bulb_green.png":"artwork/ubntnew_bulb_blue.png"));
   }

   public final String getNodeName() {
      return this.nodeName;
   }

   public final void setNodeName(String nodeName) {
      this.nodeName = nodeName;
   }

   public final int getStatus() {
      return this.status;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final int getResult() {
      return this.result;
   }

   public final void setResult(int result) {
      this.result = result;
   }

   public final void setRuleId(int ruleId) {
      this.ruleId = ruleId;
   }

   public final String getMessage() {
      return this.message;
   }

   private String getStatusName() {
      switch(this.status) {
      case 0:
         return "New";
      case 1:
         return "Scheduled";
      case 2:
         return "Running";
      case 3:
         return "Paused";
      case 4:
         return "Finished";
      default:
         return "Unknown";
      }
   }

   public final String getResultName() {
      switch(this.result) {
      case 0:
         return "";
      case 1:
         return "Success";
      case 2:
         return "Success with warnings";
      case 3:
      case 4:
         return "Canceled";
      case 5:
         return "FAILED";
      default:
         return "Unknown";
      }
   }

   public final void setMessage(String message) {
      this.message = message;
   }

   protected final boolean isParallel() {
      return this.parallelism > 0;
   }

   public final int getProgress() {
      return this.progress;
   }

   public final void setProgress(int progress) {
      this.progress = 0;
   }

   public final int getEndedTime() {
      return this.endedTime;
   }

   public final void setEndedTime(int endedTime) {
      this.endedTime = endedTime;
   }

   public final String getStartedByUser() {
      return this.startedByUser;
   }

   public final void setStartedByUser(String startedByUser) {
      this.startedByUser = startedByUser;
   }

   public final String getCanceledByUser() {
      return this.canceledByUser;
   }

   public final int getPendingCount() {
      return this.pendingCount;
   }

   public final void setPendingCount(int pendingCount) {
      this.pendingCount = pendingCount;
   }

   public final Thread getThread() {
      return this.thread;
   }

   public final void setThread(Thread thread) {
      this.thread = thread;
   }

   public final boolean isCanceled() {
      return this.canceled;
   }

   public final void setCanceled(boolean canceled) {
      this.canceled = canceled;
   }

   public final void setCause(int cause) {
      this.cause = cause;
   }

   public final int getParallelism() {
      return this.parallelism;
   }

   public final void setParallelism(int parallelism) {
      this.parallelism = parallelism;
   }

   public final boolean isRunning() {
      return this.status == 2 || this.status == 3;
   }

   public final boolean isCanceling() {
      return !this.isFinished() && this.canceled;
   }

   public boolean isEnabled() {
      return true;
   }

   public final boolean isScheduled() {
      return this.status == 1;
   }

   public final boolean isPeriodic() {
      return this.schedulingType == 1;
   }

   public final boolean isFinished() {
      return this.status == 4;
   }

   public final boolean isFailed() {
      return this.status == 4 && (this.result == 5 || this.result == 3);
   }

   public final boolean isNew() {
      return this.status == 0;
   }

   public final int getStartedTime() {
      return this.startedTime;
   }

   public final void setStartedTime(int startedTime) {
      this.startedTime = startedTime;
   }

   public final boolean isTemplate() {
      return (this.flags & 1) != 0;
   }

   public final void setTemplate(boolean background) {
      if(background) {
         this.flags |= 1;
      } else {
         this.flags &= -2;
      }

   }

   private void setSilent(boolean silent) {
      if(silent) {
         this.flags |= 4;
      } else {
         this.flags &= -5;
      }

   }

   public final boolean isSilent() {
      return (this.flags & 4) != 0;
   }

   public final void setScheduledByUser(String scheduledByUser) {
      this.scheduledByUser = scheduledByUser;
   }

   public final void setPendingCredentials(List pendingCredentials) {
      this.pendingCredentials = pendingCredentials;
   }

   public final void setTriggeredRuleName(String triggeredRuleName) {
      this.triggeredRuleName = triggeredRuleName;
   }

   public final Message2 getListener() {
      return this.listener;
   }

   public final void setListener(Message2 listener) {
      this.listener = listener;
   }

   public final DeviceManager getSession() {
      return this.session;
   }

   @Override
   protected final void logDebug(String text) {
      Loggers2.taskLog.debug("[Task: " + this.getClass().getSimpleName() + "] " + text);
   }

   @Override
   protected final void logError(String text, Throwable ex) {
      Loggers2.taskLog.error("[Task: " + this.getClass().getSimpleName() + "] " + text, ex);
   }
}
