/*
 * Adds one device by hand to the managed topology. prepare builds a placeholder Device on port 22,
 * and attaches a parent when one was chosen. write2 and read carry the task's fields under tags 40
 * to 48. execute either inserts a third-party copy directly, or runs mca-status on a regular
 * device through McaStatusTask, rejects a MAC already present, commits the node, stores the
 * credentials, optionally applies monitoring through MonitoringApplyTask and optionally queues a
 * DiscoveryTask. Both helper tasks read device, username and password from this object, so those
 * must be set before execute runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AddManualDeviceTask extends DeviceTask2 {
	public HardwareItem device;
	public boolean monitoringEnabled = false;
	public boolean sendConfig = false;
	public boolean mergeSubtree = false;
	private List children;
	public String username;
	public String password;
	public boolean overrideExisting;
	public int parentId;
	private int thirdPartyCount = 1;

	@Override
	public final DeviceTask2 prepare(List devices, DeviceManager manager,
			boolean flag) {
		device = new Device();
		device.setAddress(Device.defaultAddress);
		((Device) device).setPort(22);
		((Device) device).setMembershipType(0);

		// A parentId of 0 means no parent; any other value also links the parent node looked up in
		// the manager.
		if (parentId != 0) {
			device.parentId = parentId;
			device.setParent(manager.getNode(parentId));
		}

		children = new ArrayList();
		return this;
	}

	@Override
	public final void write2(BinarySerializer serializer) {
		// Each value written under a tag is read back only under the same tag in read, so both
		// methods must change together.
		super.write2(serializer);
		serializer.writeObject(device, 40);
		serializer.writeBoolean(monitoringEnabled, 41);
		serializer.writeBoolean(sendConfig, 42);
		serializer.writeObject(children, 43);
		serializer.writeString(username, 44);
		serializer.writeString(password, 45);
		serializer.writeBoolean(overrideExisting, 46);
		serializer.writeInt(thirdPartyCount, 47);
		serializer.writeBoolean(mergeSubtree, 48);
	}

	@Override
	public final void read(BinarySerializer serializer) {
		super.read(serializer);
		device = (HardwareItem) serializer.readValue(40, null);
		monitoringEnabled = serializer.readBoolean(41);
		sendConfig = serializer.readBoolean(42);
		children = (List) serializer.readValue(43, null);
		username = serializer.readString(44);
		password = serializer.readString(45);
		overrideExisting = serializer.readBoolean(46);
		thirdPartyCount = serializer.readInt(47);
		mergeSubtree = serializer.readBoolean(48);
	}

	@Override
	public final List getDevices() {
		return children;
	}

	@Override
	public final String getShortName() {
		return "Add Device Manually";
	}

	@Override
	public final String getTypeName() {
		return "Connecting to device " + device.getEffectiveIp() + " ...";
	}

	@Override
	public final void bindTo(DeviceManager context) {
		super.bindTo(context);
	}

	@Override
	public final void execute() {
		final int removeIndex;
		final ChangeSet changeSet;

		// Third-party devices skip the device query and the duplicate check; they are added in a
		// single change set with order 2, and the task finishes with status 4.
		if (device instanceof ThirdpartyDevice) {
			changeSet = new ChangeSet(id);
			changeSet.order = 2;

			final HardwareItem tpDev = (HardwareItem) device.copy();

			final String ip;

			if ((ip = device.getIp()) != null && !ip.isEmpty()) {
				tpDev.setIp(ip);
			}

			// With mergeSubtree the copy gets a fresh id, and every hardware child of its parent
			// node is recorded in the change set against that new id.
			if (mergeSubtree) {
				tpDev.id = session.nextId();

				GroupItem node = (GroupItem) session.getNode(tpDev.parentId);

				for (GroupItem n : (List<GroupItem>) node.getChildren()) {
					if (n instanceof HardwareItem) {
						changeSet.addEntry(((HardwareItem) n), tpDev.id);
					}
				}
			}

			changeSet.addNode((GroupItem) tpDev);
			session.submit(changeSet);

			finish(4, thirdPartyCount + " third party device(s) added");
			return;
		}

		// Regular path: the device gets a fresh id and its parent from the session before it is
		// queried.
		device.id = session.nextId();
		device.setSsid("UNKNOWN-SSID");
		device.userInfo = session.getActiveScene();
		device.parent = session.getNode(device.parentId);
		device.setExtra(getStartedByUser());

		String errorDescription;

		// A non-null description from the mca-status run ends the task with status 5 and that
		// text; on success the query has filled host, MAC, firmware and platform on device.
		if ((errorDescription = new OpRunner().runAndDescribe(new McaStatusTask(this))) != null) {
			finish(5, errorDescription);
			return;
		}

		Device duplicateEntry;

		// The MAC just read is looked up; an entry that is not ignored rejects the add, while an
		// ignored one is replaced below.
		if ((duplicateEntry = session.getDeviceByName(device.getMac())) != null && !duplicateEntry.isIgnored()) {
			finish(5, "Device with mac " + device.getMac() + " is already present in the topology!");
			return;
		}

		changeSet = new ChangeSet(id);

		device.setBlocked(true);
		device.setScanTime(TimeUtils.timestampNow());

		// The new device takes over the ignored entry's id and parent, and the change entry
		// records the parent chosen for this task; e.g. target parent 7 and an old entry 42 under
		// 3 give node 42 under 3 with 7 recorded.
		if (duplicateEntry != null) {
			removeIndex = device.parentId;

			device.id = duplicateEntry.id;
			device.parentId = duplicateEntry.parentId;
			device.parent = duplicateEntry.parent;

			changeSet.addEntry(device, removeIndex);
		} else {
			changeSet.addNode(device);
		}

		final ActionBatch batch = new ActionBatch();
		batch.add(changeSet);

		session.submit(batch);

		// The state is looked up by the id committed just above, so this must follow
		// session.submit.
		final DeviceEntry deviceEntry = session.getDeviceState(device.id);
		deviceEntry.setUsername(username);
		deviceEntry.setPassword(password);
		deviceEntry.setRemembered(overrideExisting);
		session.addDevice(deviceEntry);

		// The node is re-read from the session so later steps work on the committed instance.
		this.device = (HardwareItem) session.getNode(device.id);

		if (monitoringEnabled) {
			sendMessage(2, "Applying monitoring parameters on device " + device.getEffectiveIp() + " ...");
			// errorDescription was null after the check above, so it is non-null afterwards only
			// if monitoring was requested and failed.
			errorDescription = new OpRunner().runAndDescribe(new MonitoringApplyTask(this));
		}

		// Credentials are dropped from the task only after both helper runs, which need them; they
		// remain in the stored device state.
		username = null;
		password = null;

		if (errorDescription != null) {
			finish(5, "Failed to start monitoring: " + errorDescription);
			return;
		}

		finish(1, "Device successfully added");

		// Status 1 is already reported before this optional configuration step.
		if (!sendConfig) {
			return;
		}

		session.requireServerSide(listener);

		final DiscoveryTask task = new DiscoveryTask();
		task.setStartedByUser(startedByUser);
		task.setParallelism(parallelism);

		final Device device_;

		// Discovery is queued only if the node still exists, is limited to this node (recursive
		// off), and is sent through writeData rather than run here.
		if ((device_ = (Device) session.getNode(device.id)) != null) {
			task.recursive = false;
			task.resolveTopology = true;
			task.topologyNodeId = device.id;
			task.prepare(device_.getDevices(), session, false);

			session.writeData(task);
		}
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}
}
