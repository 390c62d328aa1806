package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Абстрактный менеджер устройств: держит папки дерева объектов
 * и передает операции сервису шлюза
 */
public abstract class DeviceManager extends Context {

	public int level;

	protected int mode;

	// список всех устройств
	public List devices = new ArrayList();

	// список устройств, индексированный по имени
	// не содержит скрытых устройств
	public Map devicesByName = new HashMap();

	protected User activeScene;

	protected boolean wrapItems = false;

	public IgnoredDevicesGroup rootGroup;

	public RemovedDevicesGroup outputRoot;
	
	public AirControlServer rootNode;
	private ChartSetsGroup featureStore;
	private FirmwareFolder nodeStore;
	private AlertsFolder containerHost;
	private UncheckedAlertsFolder portSet;
	private CheckedAlertsFolder hookSet;
	private RulesFolder registry;
	public RunningFolder runningFolder;
	private ScheduledFolder propertyStore;
	private FinishedFolder statsStore;
	private TaskTemplatesFolder eventHandler;
	private TasksFolder eventList;
	public DeviceTagsFolder currentScene;
	public ServerSettings settings;
	private UsersFolder sceneRegistry;
	private RolesFolder sceneStore;
	private DeviceGroupFolder treeStore;
	public ProtocolService serverCore;
	public DiagramTrackingPathsGroup networkInfo;
	public MapTrackingPathsFolder deviceHandler;
	public EventCache layoutHandler;
	public SegmentStore2 handlerState;

	public final void applyConfig(byte[] initial) {
		serverCore.requestDevStatsSegments(initial);
	}
	
	/**
	 * декодирует закодированную структуру
	 * 
	 * @param bytes закодированная структура
	 */
	public final Map decodeSettings(byte[] bytes) {
		return serverCore.getStats(bytes);
	}
	
	public final void setFlags(int gtwId, boolean cabinOnly, boolean remote) {
		serverCore.sendMarkToClient(gtwId, cabinOnly, remote);
	}
	
	public final void clearState() {
		serverCore.saveHwInfo();
	}

	public final void startDevices() {
		serverCore.touchSession();
	}

	public final void setEnabled(boolean val) {
		serverCore.setSessionActive(val);
	}
	/**
	 * Возвращает значение опции по имени
	 * @param nme	- имя опции
	 * @return 	<code>option</code>, если опция не найдена
	 * 			иначе - значение настройки
	 */
	public final Object getOption(String nme, Object option) {
		Object res = activeScene.getAttributeValue(nme);
		if (res == null)
			return option;
		return res;
	}
	
	public final void removeItem(Node2 nd1) {
		serverCore.deleteNode(nd1.id);
	}

	public final void sendUserMessage(User user, String text, int code) {
		serverCore.saveUser(user, text, code);
	}

	public final void setItemState(Node2 p, boolean result, boolean val) {
		serverCore.setGroupFlags(p.id, result, val);
	}

	public final void moveItem(Node2 it1, Node2 parentItem) {
		// the node travels with its new parent; the server appends it there
		Node2 moved = it1.copy();
		moved.parentId = parentItem.id;
		serverCore.moveNode(moved, -1);
		
	}
	
	public final void setItemIndex(Node2 it, int saveIndex) {
		serverCore.addNodeAt(it, saveIndex);
	}
	
	public final void setPasswordFor(int level, String command) {
		serverCore.setPassword(level, command);
	}

	public final void refreshItem(Node2 item) {
		if (wrapItems) {
			serverCore.handleNodeChange(item.copy());
		} else
			serverCore.handleNodeChange(item);
	}
	
	/**
	 * Возвращает первый дочерний узел типа LeafNode
	 * @param item
	 * @return 	найденный узел или null
	 */
	public final synchronized ProviderLink findLeafChild(GroupItem item) {
		
		List devices = item.getChildren();
		for(Iterator it = devices.iterator(); it.hasNext();) {
			GroupItem device = (GroupItem)it.next();
			if (device instanceof ProviderLink)
				return (ProviderLink) device;
		}
		return null;
	}
	/**
	 * Собирает все устройства, иерархически подчиненные item
	 * @param item
	 * @param outputDevices  - список для сборки устройств
	 */
	public synchronized void collectDevices(GroupItem item, List outputDevices) {
		if (item.isDevice() && ((Device)item).hasMembership()) {
			// собираем только это устройство и выходим
			outputDevices.add(item);
			return;
		}
		List children = item.getChildren();
		for(Iterator it = children.iterator(); it.hasNext();) {
			GroupItem child = (GroupItem)it.next();
			collectDevices(child, outputDevices);
		}
	}
	
	/**
	 * Собирает все устройства, иерархически подчиненные item
	 * @param item
	 */
	public final synchronized List getDevicesUnder(GroupItem item) {
		return collectDevicesFrom(item, null);
	}
	
	private synchronized List collectDevicesFrom(GroupItem item, Device lastDevice) {
		List list = new ArrayList();

		if (item.isDevice())
			list.add(item);
		
		List children = item.getChildren();
		for(Iterator it = children.iterator(); it.hasNext();)
			collectUntil((GroupItem)it.next(), list, null);
		return list;
	}
	
	/**
	 * Вспомогательный метод. Движется вниз по дереву и собирает устройства,
	 *  пока не наткнется на lastDevice
	 * @param item	{@link Device2} - узел, с которого начинаем обход вниз
	 * @param list	- список, в который собираются устройства
	 * @param lastDevice - устройство, до которого выполняем сборку
	 */
	
	private synchronized void collectUntil(GroupItem item, List list, Device lastDevice) {

		if (item.isDevice()) {
			Device device = (Device)item;
			if (device == lastDevice)
				return;

			// add child to the list
			list.add(device);
			// устройства под таким устройством не собираются
			if (device.hasMembership())
				return;
		}
		List children = item.getChildren();
		for(Iterator it = children.iterator(); it.hasNext();)
			collectUntil((GroupItem)it.next(), list, lastDevice);

	}
	
	// поднимается к родителю, пока узел не устройство и не hasParentDevice
	public final synchronized GroupItem findEnclosingNode(GroupItem item) {
		
		while(!item.isDevice() && !item.hasParentDevice()) {
			item = (GroupItem)item.parent;
		}

		return item;
	}
	
	/**
	 * возвращает ближайшее устройство с hasMembership,
	 * начиная с узла node и выше,
	 * или возвращает корневой узел
	 */
	public final synchronized GroupItem findDeviceAbove(GroupItem node) {
		
		while(!(node instanceof AirControlServer)) {
			if (node instanceof Device && ((Device)node).hasMembership())
				return (Device)node;
			node = (GroupItem)node.parent;
		}
		
		return node;
	}
	
	/**
	 * Возвращает имена устройств с hasNeighbourIn, обходя дерево
	 * от корня и не заходя в узел rootNode
	 * 
	 * @return Set
	 */
	public final synchronized Set getConnectedNames(GroupItem rootNode) {
		Set intfList = new HashSet();
		collectNames(this.rootNode, rootNode, intfList);
		return intfList;
	}
	
	private synchronized void collectNames(GroupItem item, GroupItem rootNode, Set intfList) {
		if (item == rootNode)
			return;
		if (item.isDevice() && ((Device)item).getRoutes() != null && ((Device)item).getRoutes().size() != 0) {
			intfList.add(((Device)item).getName());
		}

		List children = item.getChildren();
		
		for(Iterator it = children.iterator(); it.hasNext();) {
			GroupItem child = (GroupItem)it.next();
			collectNames(child, rootNode, intfList);
		}
	}

	public final void sendEvent(BaseEvent batch) {
		dispatchEvent(new ActionCallback(this, batch));
	}

	// The nodes of the collection that have no ancestor in it (the tops of the branches it holds).
	public final List filter(java.util.Collection nodes) {
		List result = new ArrayList();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			Node2 node = (Node2) it.next();
			Node2 up = node.parent;
			while (up != null && !nodes.contains(up)) {
				up = up.parent;
			}
			if (up == null) {
				result.add(node);
			}
		}
		return result;
	}
	

	public final synchronized List getConnectedPorts() {
		List<DevicesGroup> list = treeStore.findAll(DevicesGroup.class);
		for(int i = 0; i < list.size(); ++i){
			DevicesGroup group = (DevicesGroup)list.get(i);
			if (group.sourceType != 2) {
				list.remove(i--);
			}
		}
		return list;
	}
	
	public final boolean hasDevice(int id) {
		return serverCore.hasHwInfo(id);
	}

	public final void backupDatabases() {
		serverCore.runClientJob();
	}

	public final DeviceEntry getDeviceEntry(int id) {
		return serverCore.getDevice(id);
	}

	public final void releaseDevice(int id) {
		serverCore.getPath(id);
	}

	public final void failed(int id) {
		serverCore.jumpTo(id);
	}

	public final DeviceEntry getDeviceState(int id) {
		return serverCore.select(id);
	}

	public final void addDevice(DeviceEntry device) {
		serverCore.addItem(device);
	}

	public final void sendIds(List scenes, int count, boolean reset) {
		serverCore.processDevicesAsync(scenes, count, reset);
	}
	
	public final boolean loadDeviceData(DeviceTask2 task) {
		byte[] bytes;
		
		if ((bytes = serverCore.getTaskLog(task.id)) == null)
			return false;
		task.onAfterLoad(new BinarySerializer(bytes));
		return true;
	}
	
	public final void storeData(DeviceTask2 task) {
		serverCore.saveTaskLog(task);
	}

	public final Message2 postMessage(Message2 message) {
		sendMessage(message);
		return message;
	}
	
	public final void removeDevice(Node2 saveIndex) {
		serverCore.deleteNode(saveIndex.id);
	}

	public final byte[] exportBytes(Firmware game) {
		return serverCore.readFirmwareImage(game.id);
	}

	public final void writeData(DeviceTask2 task) {
		serverCore.runTask(task);
	}

	public final String sendPair(List features, String pwd) {
		return serverCore.runTaskSequence(features);
	}
	
	public final void sendDeviceIds(List deviceList, boolean install,
			String pwd) {
		// здесь передается список id устройств
		List list = new ArrayList();
		for(Iterator it = deviceList.iterator(); it.hasNext();) {
			Device device = (Device)it.next();
			list.add(Integer.valueOf(device.id));
		}
		serverCore.restoreConfigs(list, false, pwd);
	}
	
	public final int sendCommandTo(Firmware game, byte[] state) {
		return serverCore.uploadFirmwareImage(game, state);
	}
	
	public void sendMessage(Message2 ev) {
		throw new RuntimeException("This method should only be called on the server side");
	}

	public void requireServerSide(Message2 message) {
		throw new RuntimeException("This method should only be called on the server side");
	}

	public void taskFinished(DeviceTask2 task) {
		throw new RuntimeException("This method should only be called on the server side");
	}

	public final void applyData(DeviceTask2 task) {
		serverCore.sendTaskInput(task.id, activeScene.name);
	}
	
	public EventHandler2 createHandler() {
		return null;
	}

	// Server side: backs up the device's configuration if it has none and fetches its hardware info.
	public final void unregisterDevice(Device device) {
		createHandler().fetchHwInfo(device);
	}
	
	public final boolean removeDeviceFrom(Device rootNode, boolean matchNotSeen, Set selectedRules) {
		return serverCore.fetchExtDeviceInfo(rootNode, selectedRules);
	}
	
	public final void rebootDevices(List deviceList) {		
		// здесь передается список id устройств
		List list = new ArrayList();
		for(Iterator it = deviceList.iterator(); it.hasNext();) {
			Device device = (Device)it.next();
			list.add(Integer.valueOf(device.id));
		}
		serverCore.rebootDevices(list);
	}
	
	/**
	 * перестраивает соответствие имя - устройство 
	 */
	public final synchronized void rebuildNameIndex() {
		
		List list = copyDevices();
		
		Map nameMap = new HashMap();

		for(Iterator it = list.iterator(); it.hasNext();) {
			Device info = (Device)it.next();
			List devices = info.getServices();
			if (devices != null) {
				for(Iterator it2 = devices.iterator(); it2.hasNext();) {
					NetInterface tni = (NetInterface)it2.next();
					nameMap.put(tni.mac, info);
				}
				List routes = info.getRoutes();
				if (routes != null) {
					for(Iterator it2 = routes.iterator(); it2.hasNext();) {
						VisibleMac tmp = (VisibleMac)it2.next();
						tmp.device = null;
					}
				}
			}
		}
		// then we link all items
		for(Iterator it = list.iterator(); it.hasNext();) {
			Device info = (Device)it.next();
			List devices = info.getServices();
			if (devices != null) {
				List routes = info.getRoutes();
				if (routes != null) {
					for(Iterator it2 = routes.iterator(); it2.hasNext();) {
						VisibleMac tmp = (VisibleMac)it2.next();
						tmp.device = (Device)nameMap.get(tmp.mac);
					}
				}
			}
		}
	}
	
	public final ServerSettings getSettings() {
		return settings;
	}
	
	public final List getSceneStateList() {
		return serverCore.getAllowedClients();
	}

	public final void sendDeviceData(Device device, byte[] data) {
		serverCore.putConfig(device.id, data, -1);
	}
	
	public final void deleteDevice(Device device) {
		serverCore.applyConfig(device.id);
	}

	public final void sendSceneLayoutUpdated(LayoutSnapshot layout) {
		logDebug("client:: sending SceneLayoutUpdated event...");
		serverCore.runInBackground(layout);
	}
	
	public final synchronized Backup getSensorByName(String name) {
		
		List list = currentScene.findAll(Backup.class);
		for(Iterator it = list.iterator(); it.hasNext();) {
			Backup sensor = (Backup)it.next();
			if (sensor.getName().equals(name))
				return sensor;
		}
		
		return null;
	}
	
	public final int sendItem(Backup hack) {
		return serverCore.createBackupSet(hack);
	}
	
	public final void sendCommand(Device device, int lengthStr, byte[] lpDBC, Tunable rollback) {
		serverCore.uploadFirmware(device.id, 10, lpDBC, rollback);
	}
	
	public final void sendCodeTo(Device device, int id) {
		serverCore.activateFirmware(device.id, 0);
	}

	public final void shutdown() {
		if (serverCore != null)
			serverCore.shutdown();
	}
	
	public final void sendToDevice(Device device, List keys, String invId, boolean isNew) {
		serverCore.startMonitoring(device.id, keys, invId, true);
	}
	
	public final void markDevice(Device device, String font, boolean confirmed) {
		serverCore.stopMonitoring(device.id, true, font, true);
		
		device.status = 1;
	}
	
	public final void sendRaw(int nodeId, int select2, int value, String lLength) {
		serverCore.setRange(nodeId, select2, value, null);
	}
	
	public final Mark getField(int id) {
		return serverCore.getMark(id);
	}

	public final synchronized Device getDevice(int id) {
		Device device = (Device) itemsById.get(id);
		if (device == null)
			throw new RuntimeException("device for id="+id+" not found on the server!");
		return device;
	}


	public final synchronized User getUser(String user) {
		
		for(Iterator it = getUsers().iterator(); it.hasNext();) {
			User dn = (User)it.next();
			if (dn.name.equals(user))
				return dn;
		}
		return null;
	}

	public final synchronized List<User> getUsers() {
		return sceneRegistry.findAll(User.class);
	}
	
	public final void setActiveUserName() {
		serverCore.logout(activeScene.name);
	}
	
	public final synchronized User findUser(String user) {
		
		for(Iterator it = sceneRegistry.findAll(User.class).iterator(); it.hasNext();) {
			User dn = (User)it.next();
			if (dn.name.equals(user))
				return dn;
		}
		return null;
	}
	
	public final User getAdminUser() {
		for(Iterator it = getUsers().iterator(); it.hasNext();) {
			User ru = (User)it.next();
			if (ru.role.hasFullAccess())
				return ru;
		}
		return null;
	}
 	
	public final SegmentStore2 getSegmentStore() {
		return handlerState;
	}
	
	public final EventCache getEventCache() {
		return layoutHandler;
	}

	/**
	 * Recursive method, sets the "selected" property recursively
	 * @param item вершина дерева
	 */	
	private boolean updateNode(GroupItem item) {
		boolean selected = false;
		
		for(Iterator it = item.getChildren().iterator(); it.hasNext();) {
			GroupItem child = (GroupItem) it.next();
			boolean setSelected = updateNode(child);
			selected = selected || setSelected;
		}
		item.setSelected(selected);

		if (item.isDevice()) {
			Device device = (Device) item;
			if (device.isMonitored())
				selected = true;
		}
		
		return selected;
	}
	
	/**
	 * вспомогательный метод для получения имени устройства по id
	 */	
	public final String getDeviceName(int id) {
		return serverCore.getRegistrationKey(id);
	}

	/**
	 * вспомогательный метод для переименования устройства
	 */	
	public final void setDeviceName(int id, String name) {
		serverCore.setDevicePassword(id, name);
	}
	
	/**
	 * Обновляет признак активности узлов, которые содержатся
	 * в дереве
	 */ 
	public final void refreshStatus() {
		boolean selected = false;
		for(Iterator it = rootNode.getChildren().iterator(); it.hasNext();) {
			GroupItem child = (GroupItem) it.next();
			boolean setSelected = updateNode(child);
			selected = selected || setSelected;
		}
		
		rootNode.setSelected(selected);
	}
	
	@Override
	public final void loadItems(List rulesNode, Object focused) {
		super.loadItems(rulesNode, focused);
		
		devicesByName.clear();
		synchronized(devices) { devices.clear(); }
		TimeUtils.timestampNow();
		for (Iterator it = rulesNode.iterator(); it.hasNext();) {
			Node2 node = (Node2) it.next();
			if (node.isDevice()) {
				Device device = (Device) node;
				String name = device.getName();
				if (!device.isDeleted()) {
					devicesByName.put(name, device);
					if (!device.isIgnored())
						devices.add(device);
				}
				device.userInfo = activeScene;

				if (device.isNotLinked()) {
					device.resetCache();
					device.recordStatus();
					device.rebuildDisplayCache();
				} 
				else if (device.isIgnored() || device.isHidden2()) {
					device.refresh();
				}
			} else if (node instanceof HardwareItem){
				HardwareItem tcp = (HardwareItem) node;
				tcp.userInfo = activeScene;
			}
		}
		
		rootNode = (AirControlServer) findItem(AirControlServer.class);

		treeStore = (DeviceGroupFolder) findItem(DeviceGroupFolder.class);
		nodeStore = (FirmwareFolder) findItem(FirmwareFolder.class);
		eventList = (TasksFolder) findItem(TasksFolder.class);
		OtherResourcesFolder tree = (OtherResourcesFolder) findItem(OtherResourcesFolder.class);
		settings = (ServerSettings) tree.findChild(ServerSettings.class);
		sceneRegistry = (UsersFolder) tree.findChild(UsersFolder.class);
		sceneStore = (RolesFolder) tree.findChild(RolesFolder.class);
		featureStore = (ChartSetsGroup) tree.findChild(ChartSetsGroup.class);
		if (featureStore == null) {
			featureStore = (ChartSetsGroup) findItem(ChartSetsGroup.class);
		}
		
		rootGroup = (IgnoredDevicesGroup) treeStore.findChild(IgnoredDevicesGroup.class);
		outputRoot = (RemovedDevicesGroup) tree.findChild(RemovedDevicesGroup.class);
		AutomationFolder scripting = (AutomationFolder) findItem(AutomationFolder.class);
		registry = (RulesFolder) scripting.findChild(RulesFolder.class);
		eventHandler = (TaskTemplatesFolder) scripting.findChild(TaskTemplatesFolder.class);
		currentScene = (DeviceTagsFolder) findItem(DeviceTagsFolder.class);
		if (currentScene == null) {
			currentScene = (DeviceTagsFolder) tree.findChild(DeviceTagsFolder.class);
		}
		
		containerHost = (AlertsFolder) findItem(AlertsFolder.class);
		portSet = (UncheckedAlertsFolder) containerHost.findChild(UncheckedAlertsFolder.class);
		hookSet = (CheckedAlertsFolder) containerHost.findChild(CheckedAlertsFolder.class);
		propertyStore = (ScheduledFolder) eventList.findChild(ScheduledFolder.class);
		runningFolder = (RunningFolder) eventList.findChild(RunningFolder.class);
		statsStore = (FinishedFolder) eventList.findChild(FinishedFolder.class);
		networkInfo = (DiagramTrackingPathsGroup) tree.findChild(DiagramTrackingPathsGroup.class);
		deviceHandler = (MapTrackingPathsFolder) tree.findChild(MapTrackingPathsFolder.class);
		
		synchronized(devices) {
			for (Iterator it = devices.iterator(); it.hasNext();) {
				Device device = (Device) it.next();
				device.resetCache();
			}
		}
	}

	public final boolean checkCredentials(String userPwd, String saveHash) {
		return serverCore.checkPassword(userPwd, saveHash);
	}
	
	public final void deleteDevice2(Device device) {
		serverCore.checkConfigChange(device);
	}

	// Whether a node of the list lies below another one of the list (an "interdependent" selection).
	public final boolean hasDependencies(List nodes) {
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			for (Node2 node = ((Node2) it.next()).parent; node != null; node = node.parent) {
				if (nodes.contains(node)) {
					return true;
				}
			}
		}
		return false;
	}

	public final List copyDevices() {
		List dup;
		synchronized(devices) {
			dup = new ArrayList(devices);
		}
		return dup;
	}
	
	public final  EventsSegment copyNetworkInfo() {
		return serverCore.getCurrentEvents();
	}
	
	public final  Set getDeviceNames() {
		Set set = new HashSet();
		synchronized(rootGroup) {
			
			List children = rootGroup.getChildren();
			
			for(Iterator it = children.iterator(); it.hasNext();) {
				Device currentDevice = (Device)it.next();
				set.add(currentDevice.getName());
			}			
		}
		
		return set;
	}

	

	public final  void notifyLayoutUpdated(BaseEvent core) {
		serverCore.runInBackground(core);
	}
	
	public final  void sendListToDevices(List core) {
		serverCore.updateTopology(core);
	}

	public final  List getPendingDevices() {
		List pendingList = new ArrayList();
		synchronized(devices) {
			for(Iterator it = devices.iterator(); it.hasNext();) {
				Device item = (Device)it.next();
				if (item.kind != 0) // the user's access to it (GameClient.assignRanks), as the device list and a manual group read it
					pendingList.add(item);
			}
		}
		return pendingList;
	}
	
	public final  List getScenes() {
		return featureStore.findAll(ChartedFieldSet.class);
	}
	
	public final  List getInterfaceNames() {
		List list = new ArrayList();
		
		Set set = new HashSet();
		// always add
		set.add("ath0");
		set.add("eth0");
		
		synchronized(devices) {
			for(Iterator it = devices.iterator(); it.hasNext();) {
				Node2 node = (Node2) it.next();
				Device dn = (Device) node;
				List linkNodes = dn.getServices();
				if (linkNodes != null) {
					for(Iterator it2 = linkNodes.iterator(); it2.hasNext();) {
						NetInterface tni = (NetInterface)it2.next();
						set.add(tni.name);
					}
				}
			}
		}
		
		list.addAll(set);
		if (list.size() == 0)
			list.add("ath0");
		
		Collections.sort(list);
		
		return list;
	}
	
	public final synchronized TaggedField sendText(MetaField field, String interfaceName) {
		return getOrCreateSensor(field.kind, interfaceName);
	}

	public final synchronized TaggedField getOrCreateSensor(int fieldId, String interfaceName) {
		TaggedField info = FieldRegistry.findFieldByName(fieldId, interfaceName);
		if (info == null) {
			int backEdge = serverCore.getFieldId(fieldId, interfaceName);
			
			info = new TaggedField();
			info.kind = fieldId;
			info.interfaceName = interfaceName;
			info.id = backEdge;
			info.loadKind();
			FieldRegistry.register(info);
		}
		return info;
	}
	
	public final void sendSettings(Device targetDevice, TrafficLimits settings) {
		serverCore.setGatewayInfo(targetDevice.id, settings);
	}

	public final synchronized List getGroups() {
		return nodeStore.findAll(Firmware.class);
	}
	
	@Override
	public int nextId() {
		return serverCore.getProtocolVersion();
	}
	
	/**
	 * Если устройство лежит в rootGroup или outputRoot и не имеет статуса 4 или 5,
	 * добавляет его в список устройств; удаленное устройство убирает из списков
	 */
	@Override
	public final Node2 moveNode(Node2 node, int nodeId, boolean pos, boolean children) {
		boolean nodetype = node instanceof Device && node.parent != outputRoot && node.parent != rootGroup;
		Node2 result = super.moveNode(node, nodeId, pos, children);
		if (result instanceof Device) {
			Device device = (Device) node;
			// the moved device may be a new copy (Context.replace): the list holds the current one
			synchronized(devices) {
				for (int i = 0; i != devices.size(); i++) {
					if (((Device) devices.get(i)).id == device.id)
						devices.set(i, device);
				}
			}
			if (!nodetype && device.status != 4 &&  
					device.status != 5) {
				// если это "существующее" устройство
				synchronized(devices) {
					boolean exists = false;
					for(Iterator it = devices.iterator(); it.hasNext();) {
						Device di = (Device)it.next();
						if (di.id == device.id) {
							exists = true;
							break;
						}
					}
					if (!exists)
						devices.add(device);
				}
			}
			else if (device.isDeleted()) {
				// если это удаленное устройство, убираем его
				synchronized(devices) {
					if (device.isHidden2())
						devicesByName.remove(device.getName());
					devices.remove(device);
					device.refresh();
				}
			}
		}
		return result;
	}
	
	@Override
	protected final Node2 changeNode(Node2 node, boolean exists, boolean effects, int state, boolean reset) {
		// имя до изменения, чтобы убрать старую запись из индекса
		String registeredName = null;
		// a client hears of a node the server added (onNodeAdded) before the event that added it is applied here too
		if (exists && node.id != 0 && getNode(node.id) != null) {
			return getNode(node.id);
		}
		if (!exists && node.isDevice()) {
			Device device = getDevice(node.id);
			registeredName = device.defaultFlag != null? device.defaultFlag: device.getName();
		}
		// the views hold the server node (Live view, topology tree): a changed copy of it updates it in place
		if (!exists && !effects && node instanceof AirControlServer && rootNode != null && node != rootNode) {
			BinarySerializer.copyInto(node, rootNode);
			node = rootNode;
		}
		node = super.changeNode(node, exists, effects, state, reset);
		// a changed ServerSettings node comes as a new copy: the context reads the settings from it
		if (node instanceof ServerSettings) {
			settings = (ServerSettings) node;
		}
		if (node.isDevice()) {
			synchronized(this) {
				Device device = (Device)node;

				if (exists) {
					devicesByName.put(device.getName(), device);
					device.setIndex(0);
					device.userInfo = activeScene;
					synchronized(devices) {
						devices.add(device);
					}
				}
				else if (effects) {
					logDebug("\n==== REMOVING_DEVICE "+device.id+" name "+device.getLabel()+" ===");
					synchronized(devices) {
						devices.remove(device);
					}
					devicesByName.remove(registeredName);
				}
				else {
					devicesByName.remove(registeredName);
					devicesByName.put(device.getName(), device);
					// the changed device may be a new copy (Context.replace): the list holds the current one
					synchronized(devices) {
						for (int i = 0; i != devices.size(); i++) {
							if (((Device) devices.get(i)).id == device.id)
								devices.set(i, device);
						}
					}
				}
			}
		}
		
		return node;
	}

	public final RegdomainRepository getFirmwareState() {
		return serverCore.getRegDomains();
	}
	
	public final StateSnapshot resolveDevices(List names, List originalMap, List result) {
		return serverCore.createSnapshot(names, originalMap, result);
	}
	
	public final String resolveString(ServerSettings main, String type, String buffName) {
		return serverCore.testEmailSettings(main, type, buffName);
	}
	
	public final boolean hasAnyDevices(List ids) {
		return serverCore.hasUnpreparedDevices(ids);
	}
	
	public final void reset() {
		serverCore.flushRegistrations();
	}
	
	public final IgnoredDevicesGroup getRootGroup() {
		return rootGroup;
	}
	
	public final RemovedDevicesGroup getOutputRoot() {
		return outputRoot;
	}

	public final AirControlServer getRootNode() {
		return rootNode;
	}

	public final FirmwareFolder getNodeStore() {
		return nodeStore;
	}

	public final ChartSetsGroup getFeatureStore() {
		return featureStore;
	}
	
	public final synchronized Device getDeviceByName(String name) {
		return (Device) devicesByName.get(name);
	}
	
	public final TasksFolder getTasksFolder() {
		return eventList;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final RunningFolder getIoManager() {
		return runningFolder;
	}

	public final ScheduledFolder getScheduledFolder() {
		return propertyStore;
	}

	public final FinishedFolder getFinishedFolder() {
		return statsStore;
	}

	public final DeviceTagsFolder getCurrentDeviceTags() {
		return currentScene;
	}
	
	public final RolesFolder getRoles() {
		return sceneStore;
	}

	public final UsersFolder getUsersRoot() {
		return sceneRegistry;
	}

	public final AlertsFolder getContainer() {
		return containerHost;
	}

	public final RulesFolder getRegistry() {
		return registry;
	}

	public final UncheckedAlertsFolder getPortSet() {
		return portSet;
	}

	public final CheckedAlertsFolder getHookSet() {
		return hookSet;
	}

	public final User getActiveScene() {
		return activeScene;
	}

	public final void setActiveScene(User activeScene) {
		this.activeScene = activeScene;
	}
	
	public final TaskTemplatesFolder getTaskTemplatesFolder() {
		return eventHandler;
	}
	
	public final List getDeviceList() {
		return devices;
	}
	
	public final DeviceGroupFolder getTree() {
		return treeStore;
	}
	
	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void logDebug(String text) {
		Loggers2.serverLog.debug(text);
	}

	@Override
	public final void logInfo(String text) {
		Loggers2.serverLog.info(text);
	}

	@Override
	protected void logError(String text, Throwable cause) {
		Loggers2.serverLog.error(text, cause);
	}

	@Override
	public final void logWarn(String text) {
		Loggers2.serverLog.warn(text);
	}
}
