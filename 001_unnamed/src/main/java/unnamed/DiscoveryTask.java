/*
 * Runs one device discovery round from a starting topology node. It finds devices by broadcast, by
 * IP-range scan or by asking a device, records new and known ones, then resolves topology by
 * fetching network information from each device in the subtree and moving devices under computed
 * parents. Discovery results reach recordDevice, which collects them into pendingChanges under
 * lock2; flushPendingChanges swaps that record out, copies its ids into the public id lists and
 * submits it to the session. execute must run first: it creates lock2, pendingChanges and the id
 * collections that discover uses, and clears several of them again in its finally block. write2
 * and read exchange the task's settings and id lists under fixed tags 30 to 48.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiscoveryTask extends DeviceTask2 {

    /**
     * Per-device TaskItem entries for the devices being logged into; getDevices returns it, and
     * discover sets it back to null once topology resolution ends.
     */
    private List networkInfo;
    /**
     * The node currently being discovered around; flushPendingChanges stamps its id on every
     * outgoing record and getConnectingMessage uses its name.
     */
    private volatile GroupItem treeNode;
    private List extraRoots;
    /**
     * Id of the node where discovery starts; if that node itself cannot be reached, discover
     * finishes the task with status 5 and throws instead of going on with an empty result.
     */
    public int topologyNodeId;
    public boolean resolveTopology = true;
    public boolean recursive = false;
    /**
     * MAC strings of every device returned by any discovery pass; being a set, a device found
     * twice is counted once in the final message.
     */
    Set foundDeviceIds;

    /**
     * MACs of devices that had no match in the session when collectSelected merged them; its size
     * is the "new device(s)" count reported by execute.
     */
    private Set newDeviceIds;
    /**
     * Created fresh just before network information is fetched; removeFailedDevices submits a node
     * change for each id in it.
     */
    Set failedIds = null;
    boolean cancelled;

    /**
     * Ids taken from the fields list of each flushed record, that is newly found devices and known
     * devices that had been deleted.
     */
    public List deviceIdsToPlace;
    public List unresolvedIds;
    /**
     * Ids taken from the extras list of flushed records, which discover fills with devices whose
     * network information could not be fetched.
     */
    public List routeParentIds;
    private List placedParents;
    private List routedIds;
    private List removedIds;
    /**
     * Ids taken from the events list of flushed records: known, not deleted devices found again;
     * collectUnresolved leaves these out.
     */
    public List excludedIds;
    public boolean discoverDevices = true;
    /**
     * Ids handed out by recordDevice to devices the session did not know; collectUnresolved leaves
     * these out as well.
     */
    private Set skippedIds;
    public int discoveryMode;
    public String ipRange;
    public int retryCount;
    /**
     * Copied into the subscrId of every flushed record; execute resets it to 0 for each run.
     */
    public volatile int pendingCount2;
    public boolean includeRoutes = false;
    // set by the first-run wizard of the login window: the client session that started the task,
    // its discovery round, monitoring of what it finds, and the progress of an IP range scan
    private int scope;
    private int intervalId;
    public boolean monitor;
    public boolean rescan;
    public int scanned;
    public int totalCount;

    public final int getScope() {
        return scope;
    }

    public final void setScope(int scope) {
        this.scope = scope;
    }

    public final void setIntervalId(int intervalId) {
        this.intervalId = intervalId;
    }

    private Device lastDevice;
    /**
     * Accumulates discovery results between flushes and is guarded by lock2; it is null outside
     * execute, so recordDevice ignores results that arrive after the run has ended.
     */
    volatile DataRecord pendingChanges;
    /**
     * Replaced by fetchNetworkInfo with a synchronized map before traceroute tasks are queued; in
     * parallel mode the route tree is built from it.
     */
    Map routeTable;

    /**
     * Index-aligned with discoveryModeValues; the value 1 at index 1 is the one isIpRangeMode
     * tests for.
     */
    public static final String discoveryModeNames[] = new String[] {
            "Discovery Broadcast",
            "IP-Range Scan"
        };

    public static final Object[] discoveryModeValues = new Object[] {
            0,
            1
        };

    public final boolean isIpRangeMode() {
        return discoveryMode == 1;
    }

    /**
     * Only stores the manager as the session and rebuilds the device map; no follow-up task is
     * returned.
     */
    @Override
    public final DeviceTask2 prepare(List contexts, DeviceManager context, boolean silent) {
        session = context;
        rebuildDeviceMap();
        return null;
    }
    /**
     * Guards pendingChanges and routedIds while discovery results arrive; it is created in
     * execute, so no method that locks it may run before execute has started.
     */
    Object lock2;
    private long lastChangeTime;
    /**
     * In IP-range mode a record is sent even when empty once at least 1000 ms have passed since
     * the last send, e.g. last send at 5000 and now 6200 sends it; otherwise a record goes out
     * only when one of its three lists has an entry.
     */
    final void flushPendingChanges() {
        DataRecord changes = null;
        synchronized (lock2) {
            boolean send = false;
            if (pendingChanges != null) {
                if (isIpRangeMode() &&
                    (lastChangeTime + 1000) <= System.currentTimeMillis()) {
                    send = true;
                }
                if (pendingChanges != null && (pendingChanges.fields.size() != 0
                        || pendingChanges.events.size() != 0 || pendingChanges.extras.size() != 0)) {
                    send = true;
                }
            }
            if (send) {
                pendingChanges.devId = treeNode.id;
                pendingChanges.subscrId = pendingCount2;
                changes = pendingChanges;
                // The record is swapped for a fresh one inside the lock, so recordDevice keeps
                // adding to the new record while the old one is processed and submitted outside
                // the lock.
                pendingChanges = new DataRecord(id);
            }
        }
        if (changes != null) {
            // Fields entries are Device objects for brand-new devices and Integer ids for deleted
            // known ones; copyIds turns both into ids.
            copyIds(deviceIdsToPlace, changes.fields);
            // route parents are added only once
            for (Object item : changes.extras) {
                if (item instanceof Device) {
                    if (!routeParentIds.contains(((Device)item).id)) {
                        routeParentIds.add(((Device)item).id);
                    }
                    continue;
                }
                if (!routeParentIds.contains((Integer)item)) {
                    routeParentIds.add((Integer)item);
                }
            }
            copyIds(excludedIds, changes.events);
            // Set after the submit decision so the 1000 ms gap in IP-range mode is measured from
            // the last record actually sent.
            lastChangeTime = System.currentTimeMillis();
            session.submit(changes);
        }
    }

    /**
     * Appends one id per entry, taking the id out of a Device or using an Integer as is;
     * duplicates are kept, unlike the route parent handling.
     */
    private static void copyIds(List target, List source) {
        for (Object item : source) {
            if (item instanceof Device) {
                target.add(((Device)item).id);
            } else {
                target.add((Integer)item);
            }
        }
    }

    @Override
    public final String getTypeName() {
        logDebug("hello model is " + session);
        // The name shown comes from the starting node, not from the node currently being
        // discovered.
        Node2 node = session.getNode(topologyNodeId);
        return "Discovering devices from " + node.getName();
    }

    /**
     * IP-range mode scans the addresses parsed from ipRange and a server node broadcasts with the
     * configured timeout turned from seconds to milliseconds (e.g. 5 becomes 5000); both pass
     * callback objects built on this task. A device node is asked for its neighbours, and only on
     * that path are the results passed to recordDevice here.
     */
    private List fetchDevices(GroupItem treeNode1) {
        List discovered;

        if (isIpRangeMode()) {
            discovered = DeviceDiscovery2.discover(
                    (List) IpRangeParser.parseAddresses(ipRange),
                    new DiscoveryTaskCallback(this),
                    session);
        } else {
            if (treeNode1 instanceof AirControlServer) {
                int timeout = session.getSettings().discoveryTimeout * 1000;
                discovered = DeviceDiscovery2.discover(timeout, new DiscoveryTaskCallbackSimple(this));
            } else {
                discovered = DeviceDiscovery.discoverDevices((Device)treeNode1, session, ((Device)treeNode1).getInterfaceName());
                // A null list means the device could not be queried; discover decides whether that
                // ends the task.
                if (discovered != null) {
                    for (Object o1 : discovered) {
                        Device device = (Device)o1;
                        recordDevice(device);
                    }
                }
            }
        }
        return discovered;
    }
    /**
     * Looks the device up by MAC. An ignored match is dropped; a deleted match goes to fields so
     * it is placed again, a live match goes to events; an unknown device gets status 0 and a new
     * id, goes to fields as a Device object and its id goes to skippedIds.
     */
    final void recordDevice(Device discoveredDevice) {
        synchronized (lock2) {
            if (pendingChanges != null) {
                Device target = session.getDeviceByName(discoveredDevice.getMac());
                if (target != null) {
                    if (target.isIgnored()) {
                        return;
                    }
                    if (target.isDeleted()) {
                        pendingChanges.fields.add(target.id);
                    } else {
                        pendingChanges.events.add(target.id);
                    }
                } else {
                    discoveredDevice.status = 0;
                    discoveredDevice.id = session.nextId();
                    pendingChanges.fields.add(discoveredDevice);
                    skippedIds.add(discoveredDevice.id);
                }
            }
        }
    }

    /**
     * Works on a copy so the caller's list is unchanged, moves initialRouter to the front when
     * present, then adds a "t" entry per address if deviceRouter is set, followed by a "d" entry
     * per address. Example: [a, b] with initialRouter b and deviceRouter true yields tb, ta, db,
     * da.
     */
    private static void addRouteNames(List addrs, List history, String initialRouter, boolean deviceRouter) {
        List addrs2 = new ArrayList(addrs);

        if (initialRouter != null && addrs2.contains(initialRouter)) {
            addrs2.remove(initialRouter);
            addrs2.add(0, initialRouter);
        }

        if (deviceRouter) {
            for (Object item : addrs2) {
                history.add("t" + ((String)(item)));
            }
        }

        for (Object addr2 : addrs2) {
            history.add("d" + ((String)(addr2)));
        }
    }

    /**
     * Only the first interface whose MAC is among the router MACs counts as router-facing; any
     * later match goes with the LAN addresses, so the history lists that one address first.
     */
    private void setDeviceRoutes(Device device, Set allRouters, boolean isServer) {
        List sameAsRouters = new ArrayList();
        List sameAsLan = new ArrayList();
        for (Object item : device.getSubItems()) {
            MacIpPair net = (MacIpPair)item;
            if (sameAsRouters.isEmpty() && allRouters.contains(net.mac)) {
                sameAsRouters.add(net.ip);
            } else {
                sameAsLan.add(net.ip);
            }
        }

        ArrayList history = new ArrayList();
        addRouteNames(sameAsRouters, history, null, isServer);
        addRouteNames(sameAsLan, history, null, isServer);
        device.history = history;
    }

    /**
     * Puts the device's own IP first and adds only "d" entries, since deviceRouter is passed as
     * false.
     */
    private void setRouteNames(Device r, boolean isServer) {
        List addrs = new ArrayList();
        for (Object item : r.getSubItems()) {
            MacIpPair net = (MacIpPair)item;
            addrs.add(net.ip);
        }
        ArrayList history = new ArrayList();
        addRouteNames(addrs, history, r.getIp(), false);
        r.history = history;
    }


    /**
     * Returns false when the user cancels or querying the root device throws, which makes discover
     * stop; otherwise merges the fetched devices into the session and submits one batch with all
     * node changes and a status event for each new device.
     */
    private boolean collectSelected(GroupItem node, List fetched, Set recentlyFailedIds) {
        ChangeSet updates = new ChangeSet(id);

        // The change set carries the discovered node's id in flags and order 0, while the later
        // topology change set uses order 1.
        updates.flags = node.id;
        updates.order = 0;
        Map oldParentIds = new HashMap();
        ProviderLink oldDummy = session.findLeafChild(node);
        Set selfDeviceNames = session.getDeviceNames();
        Set knownConnectedMacs = session.getConnectedNames(node);
        if (node instanceof Device) {
            try {
                Device rootDevice = (Device)node;
                networkInfo = new ArrayList();
                networkInfo.add(new TaskItem(rootDevice, session, this));
                rootDevice.history = null;
                // A false answer means the user chose to cancel, and the whole discovery returns
                // false before any route is collected.
                if (!runOnAllDevices("Proceed with topology resolution", "Cancel topology resolution", "Discovery finished, topology resolution canceled by user")) {
                    return false;
                }

                NetworkCollector collector = new NetworkCollector();
                InterfacePrefs context = new InterfacePrefs();
                context.preferredAddresses = new HashSet(session.getSceneStateList());
                // The preferred addresses come from the session's scene state list and are handed
                // to the collector through the InterfacePrefs context.
                collector.process(new CommChannel(rootDevice, this.session), (Object) context);

                List serverRoutes = rootDevice.getRoutes();
                Set ids = new HashSet();
                for (Object o1 : serverRoutes) {
                    VisibleMac r = (VisibleMac)o1;
                    ids.add(r.mac);
                }
                rootDevice.setRoutes(serverRoutes);
                for (Object o3 : fetched) {
                    Device d = (Device)o3;
                    // The root device itself is left out, since its own routes were just read from
                    // the collector.
                    if (!d.getMac().equals(rootDevice.getMac())) {
                        setDeviceRoutes(d, ids, rootDevice.isNatEnabled());
                    }
                }
            } catch (Throwable e) {
                logDebug("got ex "+e);
                e.printStackTrace();
                return false;
            }  finally {
                // Runs on success, cancel and failure alike, closing the connections that
                // runOnAllDevices opened.
                disconnectDevices();
            }
        } else {
            for (Object o2 : fetched) {
                Device dv = (Device)o2;
                setRouteNames(dv, false);
            }
        }
        int now = TimeUtils.timestampNow();
        for (int index = 0; index < fetched.size(); index++) {
            Device fetchedDevice = (Device) fetched.get(index);
            // Devices whose MAC is one of the session's own device names, or already connected
            // under this node, are left out entirely.
            if (selfDeviceNames.contains(fetchedDevice.getMac())) {
                continue;
            }
            if (knownConnectedMacs.contains(fetchedDevice.getMac())) {
                continue;
            }
            Device existing = session.getDeviceByName(fetchedDevice.getMac());
            if (existing != null) {
                existing.getIp();
                // The second argument is false only when the matched device is the discovered node
                // itself.
                boolean needsNodeUpdate = existing.updateFrom(fetchedDevice, node != existing);
                fetchedDevice.resetCache();
                TimeUtils.updateCurrentDay();
                existing.setBinaryProtocol(false);
                existing.setDiscoveryGroupId(node.id);
                // A known device that was not reachable is marked reachable with status 1; unless
                // it is new, this forces it into the change set so the status change is sent.
                if (!existing.isStatusReachable()) {
                    if (!existing.isNew()) {
                        needsNodeUpdate = true;
                    }
                    existing.status = 1;
                }
                if (needsNodeUpdate) updates.addNode(existing);
                existing.history = fetchedDevice.history;
                existing.setSubItems(fetchedDevice.getSubItems());
                // Replaces the fetched copy with the session's object so later steps and the
                // caller work on the stored device.
                fetched.set(index, existing);
            } else {
                fetchedDevice.setDiscoveryTime(now);
                fetchedDevice.setPort(22);
                fetchedDevice.setRxCount(2);
                fetchedDevice.setTxCount(0);
                fetchedDevice.resetCache();
                TimeUtils.updateCurrentDay();
                fetchedDevice.setBinaryProtocol(false);
                fetchedDevice.status = 1;
                fetchedDevice.setDiscoveryGroupId(node.id);
                // The leaf placeholder is created at most once per call and shared by every new
                // device found in this pass.
                if (oldDummy == null) {
                    oldDummy = new ProviderLink();
                    oldDummy.initDefaults();
                    oldDummy.id = session.nextId();
                    oldDummy.parentId = node.id;
                    updates.addNode(oldDummy);
                }
                fetchedDevice.parentId = oldDummy.id;
                newDeviceIds.add(fetchedDevice.getMac());
                updates.addNode((GroupItem) fetchedDevice);
                // The 0 stored here becomes the parent id given in that device's status change
                // event.
                oldParentIds.put(fetchedDevice.id, 0);

                // New device ids go into the caller's set passed in as recentlyFailedIds.
                recentlyFailedIds.add(fetchedDevice.id);
            }
        }
        ActionBatch batch = new ActionBatch();
        batch.add(updates);
        for (Object o1 : oldParentIds.keySet()) {
            Integer deviceId = (Integer) o1;
            int pid = ((Integer) oldParentIds.get(deviceId)).intValue();
            StatusChangeEvent r = new StatusChangeEvent(deviceId.intValue(), TimeUtils.timestampNow(), pid, 1, startedByUser);
            batch.add(r);
        }
        session.submit(batch);
        return true;
    }

    /**
     * Starts a fresh route table, submits one named progress command per root before any trace
     * runs, then queues one TracerouteTask per root and runs them all.
     */
    private void fetchNetworkInfo(final List devicesToResolve) {
        OpBatcher r = new OpBatcher(this);
        ActionBatch batch = new ActionBatch();
        routeTable = Collections.synchronizedMap(new HashMap());
        for (Object o1 : devicesToResolve) {
            Device device = (Device) o1;
            batch.add(new Command(device.id).withName("Fetching routed network information", device.id));
            r.addOperation(device, new TracerouteTask(this, device));
        }
        session.submit(batch);
        r.executeAll();
    }


    /**
     * Must run after discover has created failedIds; nothing is submitted when no node ends up in
     * the change set.
     */
    private void removeFailedDevices() {
        if (failedIds.size() == 0) {
            return;
        }

        ChangeSet updates = new ChangeSet();
        for (Object o1 : failedIds) {
            Integer id2 = (Integer) o1;
            Node2 node = session.getNode((id2).intValue());
            updates.addNode((HardwareItem)node);
        }
        if (updates.pendingNodes.size() != 0) {
            session.submit(updates);
        }
    }

    @Override
    protected final String getConnectingMessage(int deviceCount) {
        return "Logging in to " + deviceCount + " device(s) "
                + " to fetch network information around " + treeNode.getName() + " ...";
    }

    /**
     * Replaces any earlier list with one TaskItem per device, in the order of the given list.
     */
    private void createNetworkInfo(List devicesToResolve) {
        networkInfo = new ArrayList();

        for (Object o1 : devicesToResolve) {
            Device device = (Device) o1;
            TaskItem networkInfo1 = new TaskItem(device, session, this);
            networkInfo.add(networkInfo1);
        }
    }

    /**
     * Returns false on cancel or failure and true otherwise. The given node is first replaced by
     * the nearest device above it, becomes treeNode, and its id is added to routedIds.
     */
    public final boolean discover(GroupItem node) {
        node = session.findDeviceAbove(node);
        treeNode = node;
        placedParents = new ArrayList();
        List originRoutedIds = new ArrayList();
        removedIds = new ArrayList();
        routedIds.add(treeNode.id);

        synchronized (lock2) {
            routedIds.add(treeNode.id);
        }

        List discovered = null;
        // The progress message is sent only for nodes other than the starting node, that is for
        // nodes reached through recursion.
        if (node.id != topologyNodeId) {
            sendMessage(2, "Discovering devices around "+node.getName()+" ...");
        }
        Set failedDeviceIds = new HashSet();
        if (discoverDevices) {
            discovered = fetchDevices(node);
            if (discovered != null) {
                for (Object o1 : discovered) {
                    Device device = (Device) o1;
                    foundDeviceIds.add(device.getMac());
                }
            } else {
                // Only an unreachable starting node ends the task; any other node that cannot be
                // queried is handled as having found no devices.
                if (session.getNode(topologyNodeId) == node) {
                    String msg = "Failed connecting to "+((Device)node).getEffectiveIp();
                    finish(5, msg);
                    throw new RuntimeException(msg);
                }
                discovered = new ArrayList();
            }
            // Sends the devices found so far before collectSelected starts logging into the root
            // device.
            flushPendingChanges();
            if (!collectSelected(node, discovered, failedDeviceIds)) {
                return false;
            }
        }
        List devicesToResolve;
        // Reads as (!resolveTopology && !includeRoutes) || canceled; with resolveTopology false
        // and includeRoutes true it goes on and returns at the next check inside the try, so the
        // clearing step below still runs.
        if (!resolveTopology && !includeRoutes || canceled) {
            return true;
        }

        // The same list is resolved, trimmed of failed devices, and walked again by the outer
        // finally block.
        List subtree = session.getDevicesUnder(node);

        try {
            try {
                if (!resolveTopology) {
                    return true;
                }
                // The gateway MACs serve as the filter when the node is not a device; a device
                // node uses its own known MACs.
                Set gatewayMacs = NetUtils.getServerMacs();
                createNetworkInfo(subtree);

                // fetch network information from each device of the subtree
                RetryTaskRunner runner = new RetryTaskRunner(session, this);
                for (final Iterator it = networkInfo.iterator(); it.hasNext();) {
                    TaskItem devTask = (TaskItem) it.next();
                    Set filter1;
                    if (node instanceof Device) {
                        filter1 = ((Device)node).getKnownMacs();
                    } else {
                        filter1 = gatewayMacs;
                    }
                    ExtInfoFetchTask task = new ExtInfoFetchTask(this, devTask.node, filter1);
                    runner.addTask(devTask, task, 2, "Network information fetched");
                }
                failedIds = Collections.synchronizedSet(new HashSet());
                runner.message = "Fetching network information around "+node.getName()+" ...";
                runner.run();
                // Result 3 is the status execute uses for cancellation, so nothing is placed once
                // the user cancels during the fetch.
                if (this.result == 3) {
                    return false;
                }
                removeFailedDevices();
                devicesToResolve = subtree;
                Set excluded = new HashSet();
                for (Object o4 : networkInfo) {
                    TaskItem networkInfo1 = (TaskItem) o4;
                    if (networkInfo1.isFailed()) {
                        excluded.add(networkInfo1.deviceId);
                    }
                }
                // Failed devices are removed in place, so index is stepped back to reach the
                // element that moved into this slot; failed devices that are not ignored go into
                // extras and become route parent ids at the next flush.
                for (int index = 0; index < devicesToResolve.size(); index++) {
                    Device addr=(Device)devicesToResolve.get(index);
                    if (excluded.contains(addr.id)) {
                        logDebug("REMOVING failed device "+addr.getName());
                        devicesToResolve.remove(index);
                        index--;
                        if (!addr.isIgnored()) {
                            synchronized (lock2) {
                                pendingChanges.extras.add(addr.id);
                            }
                        }
                    }
                }

                ProviderLink dummyDevice1 = session.findLeafChild(node);
                // Counts devices still under the leaf placeholder; each device moved out of it
                // lowers the count, and at 0 the placeholder is removed.
                int numUnplaced = dummyDevice1 != null ? dummyDevice1.getChildren().size() : 0;

                ChangeSet updates = new ChangeSet(id);
                updates.order = 1;
                Map parentIds = new HashMap();
                // Interface names are recorded before route building so a device that keeps its
                // parent can still be sent when its interface name differs afterwards.
                Map ifaceMap = new HashMap();
                for (Object o5 : devicesToResolve) {
                    Device device = (Device) o5;
                    if (device.getInterfaceName() != null) {
                        ifaceMap.put(device.id, device.getInterfaceName());
                    }
                }

                logDebug("Resolving topology of "+devicesToResolve.size()+" devices");
                List roots;
                // Under a server node the route builder places the unplaced devices and returns
                // the roots, which are traced when route discovery is on; under a device node that
                // device is the only root and is placed first.
                if (node instanceof AirControlServer) {
                    RouteBuilder routeBuilder = new RouteBuilder(session);
                    roots = routeBuilder.placeUnplaced(devicesToResolve, parentIds, node);
                    if (ServerApp.routeDiscoveryEnabled) {
                        fetchNetworkInfo(roots);
                    }
                } else {
                    Device r = (Device) node;
                    RouteBuilder routeBuilder = new RouteBuilder(session);
                    routeBuilder.init(devicesToResolve, (HashMap) parentIds);
                    routeBuilder.placed.add(r);
                    routeBuilder.placeNode(r);
                    roots = new ArrayList();
                    roots.add((Device)node);
                }
                logDebug("========= found "+roots.size()+" roots =============");
                for (Object o6 : roots) {
                    logDebug("root: "+o6);
                }

                logDebug("*** listing " + parentIds.size() + " reparentings" + ", numUnplaced " + numUnplaced);
                // The extra list exists only in parallel mode; group items that buildTree adds to
                // it are sent with the updates and looked up by id below, since the session does
                // not hold them yet.
                List extra = session.getSettings().isParallel() ? new ArrayList() : null;
                if (ServerApp.routeDiscoveryEnabled && (node instanceof AirControlServer) && session.getSettings().isParallel()) {
                    RouteBuilder routeBuilder = new RouteBuilder(session);
                    RouteBuilder.dumpRoutes(routeTable);
                    routeBuilder.buildTree(routeTable, parentIds, devicesToResolve, extra);
                    RouteBuilder.log("*** dumping routes tree ***");
                    routeBuilder.dumpTree(routeBuilder.root,"");
                    RouteBuilder.log("******");
                }

                if (extra != null)
                    for (Object item : extra) {
                        updates.addNode((GroupItem)item);
                    }

                for (Object o1 : parentIds.keySet()) {
                    Integer id_ = (Integer) o1;
                    HardwareItem node_ = (HardwareItem) session.getNode((id_).intValue());

                    int GroupItemId = ((Integer) parentIds.get(id_)).intValue();
                    // Non-device nodes that are not blocked are simply moved when their parent
                    // differs.
                    if (!node_.isDevice()) {
                        if (!node_.isBlocked() && ((Node2)node_).parentId != GroupItemId) {
                            updates.mapId((Node2)node_, GroupItemId);
                        }
                    } else {
                        Device device = (Device)node_;
                        if (!device.isBlocked()) {
                            GroupItem branch = (GroupItem) session.getNode(GroupItemId);
                            if (extra != null && branch == null) {
                                for (Object o2 : extra) {
                                    GroupItem GroupItem3 = (GroupItem)o2;
                                    if (GroupItem3.id == GroupItemId) {
                                        branch = GroupItem3;
                                    }
                                }
                            }

                            // A device whose new parent is not a device is moved directly, without
                            // the active-parent check below.
                            if (!branch.isDevice() && device.parentId != GroupItemId) {
                                updates.mapId(device, GroupItemId);
                                continue;
                            }
                            logDebug("reparenting "+device+" to new parent: "+branch);
                            boolean reparent = false;
                            if (device.parentId != GroupItemId) {
                                Node2 oldParent = null;
                                // A device whose found root already has the target id keeps its
                                // place, so no move is sent.
                                if ((oldParent = device.findRoot()) != null  && GroupItemId == oldParent.id) {
                                    logDebug("SKIPPING IT, no active-parent change");
                                } else {
                                    logDebug("actually reparenting");
                                    if (oldParent == dummyDevice1) {
                                        numUnplaced--;
                                    }
                                    updates.mapId(device, GroupItemId);
                                    branch.setExpanded(true);
                                    reparent = true;
                                }
                            } else {
                                logDebug("skipping it, no actual parent change");
                            }

                            // When a device is not moved, it is still sent if its interface name
                            // is now set and either had no name before or a different one; e.g. no
                            // name before and eth0 now counts as a change.
                            if (!reparent) {
                                String ifaceName = device.getInterfaceName();
                                boolean ifaceChanged = false;
                                String oldName;
                                if (ifaceName != null && ((oldName=((String)ifaceMap.get(device.id))) == null || !ifaceName.equals(oldName))) {
                                    ifaceChanged = true;
                                }
                                if (ifaceChanged) {
                                    updates.addNode(device);
                                }
                            }
                        }
                    }
                }

                logDebug("gathered " + parentIds.keySet().size() + " parent-changes for total of " + devicesToResolve.size() + " devices, remains unplaced " + numUnplaced);

                // The placeholder is removed only when it exists and no device is left under it.
                if (dummyDevice1 != null && numUnplaced == 0) {
                    updates.addRemoval((Node2) dummyDevice1);
                }
                if (updates.hasChanges()) {
                    session.submit(updates);
                }
            } finally {
                disconnectDevices();
                // Cleared so getDevices returns an empty list once these connections are closed.
                networkInfo = null;
            }
            if (recursive) {
                // Child devices are discovered only after this node's own topology has been
                // submitted, and the first failure stops the recursion.
                if (!discoverChildren(node)) {
                    return false;
                }
            }

            return true;
        } finally {
            // on every exit, send a cleared entry for each device that still has a connection
            ActionBatch batch = new ActionBatch();
            for (Object o1 : subtree) {
                Device device = (Device) o1;
                if (device.connection != null) {
                    Command entry = new Command(device.id);
                    entry.clear = true;
                    batch.add(entry);
                }
            }
            if (batch.hasChildren()) {
                session.submit(batch);
            }
        }
    }

    /**
     * Collects every device under each direct child, then runs discover on each in turn, stopping
     * at the first one that returns false.
     */
    private boolean discoverChildren(GroupItem scope) {
        DeviceManager model = session;
        GroupItem scope2 = scope;

        List devices = new ArrayList();
        for (Object child : scope2.getChildren()) {
            GroupItem treeNode1 = (GroupItem) child;
            model.collectDevices(treeNode1, devices);
        }
        List children = devices;
        for (Object item : children) {
            Device treeNode1 = (Device)item;
            if (!discover(treeNode1)) {
                return false;
            }
        }
        return true;
    }

    volatile Set activeDevices;

    @Override
    public final void execute() {
        try {
            activeDevices = null;
            cancelled = false;
            newDeviceIds = new HashSet();
            routedIds = new ArrayList();

            deviceIdsToPlace = new ArrayList();
            unresolvedIds = new ArrayList();
            routeParentIds = new ArrayList();
            excludedIds = new ArrayList();

            routedIds = new ArrayList();
            skippedIds = new HashSet();
            pendingCount2 = 0;
            errorHandler = new DeviceFoundHandler(this);
            pendingChanges = new DataRecord(id);
            lock2 = new Object();

            new Thread(new DiscoveryProgressDistributor(this)).start();

            logDebug("running discovery... fromTopologyNodeId "+topologyNodeId+" recursive "+recursive);

            foundDeviceIds = new HashSet();

            String error2 = new OpRunner().runAndDescribe(new ControllerRefreshTask(this));
            collectUnresolved();
            // If discovery already ended the task, e.g. with status 5 for an unreachable starting
            // node, no second status is set.
            if (isFinished()) {
                return;
            }
            if (canceled) {
                // The message depends on whether markCancelled was called during the run.
                finish(3, cancelled ? "Discovery was canceled by user" : "Discovery finished, topology resolution has been canceled by user");
            } else if (error2 != null) {
                finish(5, error2);
            } else {
                lastDevice = null;
                finish(1, "Discovered total " + (foundDeviceIds.size()) + " device(s), " + (newDeviceIds.size()) + " new device(s)");
            }

        } finally {
            // With pendingChanges null again, recordDevice ignores any results still arriving
            // after the run.
            excludedIds = null;
            foundDeviceIds = null;
            newDeviceIds = null;
            pendingChanges = null;
            activeDevices = null;
        }
    }

    @Override
    public final List getDevices() {
        if (networkInfo == null) {
            return new ArrayList();
        }
        return networkInfo;
    }

    @Override
    public final String getShortName() {
        return "Discovery";
    }

    @Override
    public final String getLabel() {
        return "Discover Devices";
    }

    /**
     * Gathers the ids of every device under each node that discovery ran from, drops rediscovered
     * known devices and brand-new ones, and appends to the unresolvedIds field those that still
     * exist and have no extra set; the local set shadows that field.
     */
    private void collectUnresolved() {
        if (this.excludedIds == null) {
            unresolvedIds = new ArrayList();
            return;
        }

        Set unresolvedIds = new HashSet();
        for (Object o1 : routedIds) {
            Integer id = (Integer) o1;
            Node2 node = session.getNode((id).intValue());
            List devicesUnder = session.getDevicesUnder((GroupItem)node);
            for (Object o2 : devicesUnder) {
                Device dv = (Device)o2;
                unresolvedIds.add(dv.id);
            }
        }

        for (Object o1 : excludedIds) {
            Integer id2 = (Integer) o1;
            unresolvedIds.remove(id2);
        }
        for (Object o1 : skippedIds) {
            Integer id2 = (Integer) o1;
            unresolvedIds.remove(id2);
        }
        for (Object o1 : unresolvedIds) {
            Integer id = (Integer) o1;

            Device device = (Device)session.getNode((id).intValue());
            if (device != null && !device.hasExtra()) {
                this.unresolvedIds.add(id);
            }
        }
    }


    public final void setMonitoring(boolean silent) {
        // Sets the 0x10000 bit of flags, which isDiscoverySilent tests.
        flags |= 0x10000;
    }

    public final boolean isDiscoverySilent() {
        return (flags & 0x10000) != 0;
    }

    /**
     * Sets cancelled so execute reports cancellation by the user, whatever value is passed, and
     * always returns true.
     */
    boolean markCancelled(boolean value) {
        cancelled = true;
        return true;
    }

    boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    @Override
    public final void write2(BinarySerializer out) {
        // The base class writes its fields first; read must take each field back under the same
        // tag.
        super.write2(out);

        out.writeInt(topologyNodeId, 30);
        out.writeObject(extraRoots, 31);
        out.writeBoolean(resolveTopology, 32);
        out.writeBoolean(recursive, 33);
        out.writeIntList(deviceIdsToPlace, 34);
        out.writeIntList(unresolvedIds, 35);
        out.writeIntList(routeParentIds, 36);
        out.writeIntList(routedIds, 37);
        out.writeIntList(placedParents, 38);
        out.writeIntList(removedIds, 39);

        out.writeIntList(excludedIds, 41);
        out.writeBoolean(discoverDevices, 42);
        out.writeInt(discoveryMode, 43);
        out.writeString(ipRange, 44);
        out.writeInt(retryCount, 45);
        out.writeInt(pendingCount2, 46);
        out.writeBoolean(includeRoutes, 47);
        out.writeInt(scope, 48);
    }

    @Override
    public final void read(BinarySerializer in) {
        super.read(in);

        topologyNodeId = in.readInt(30);
        this.extraRoots = (List)in.readValue(31, null);
        resolveTopology = in.readBoolean(32);
        recursive = in.readBoolean(33);
        deviceIdsToPlace = in.readIntList(34);
        unresolvedIds = in.readIntList(35);
        routeParentIds = in.readIntList(36);
        routedIds = in.readIntList(37);
        placedParents = in.readIntList(38);
        removedIds = in.readIntList(39);

        excludedIds = in.readIntList(41);
        discoverDevices = in.readBoolean(42);
        discoveryMode = in.readInt(43);
        ipRange = in.readString(44);
        retryCount = in.readInt(45);
        pendingCount2 = in.readInt(46);
        includeRoutes = in.readBoolean(47);
        scope = in.readInt(48);
   }

}
