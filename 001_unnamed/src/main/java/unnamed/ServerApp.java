/*
 * Server-side DeviceManager that keeps the process-wide start-up options as static fields and
 * saves the node tree to a node database as nodes change. It also keeps an index of devices by MAC
 * address, tracks connected client sessions, and manages the pid file and the database lock file.
 * Node changes arrive through updateNode, which writes the changed node and rewrites the siblings
 * after it; registerNodes rebuilds the MAC index after a load. Client notifications run one at a
 * time on a single daemon thread in the order they were queued. At shutdown access$10800 closes
 * the node and backup tables, and shutdownComplete then deletes the pid file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.logging.Log;

public final class ServerApp extends DeviceManager {
	public static boolean debugLogging = true;
	public static boolean verboseLogging = false;
	public static boolean blockUpstreamInDiscovery = false;
	public static boolean initialDiscovery = true;
	public static boolean gpsSync = false;
	public static boolean simulationMode = false;
	public static boolean standalone = false;

	public static String macPrefix = "EE:EE:EE:";
	private static String pidDirectory = "/var/run";
	private static String pidFileName = "aircontrol2.pid";
	public static String stressTestGroupName = "STRESS-TEST SIMULATION NETWORK";

	public static boolean skipTopologyUpdates = false;
	public static boolean dryRun = false;
	public static boolean enableApi = false;
	public static boolean testMode = false;
	public static boolean forceUpgrade = false;
	public static boolean sendStats = true;

	public static String serverLogConfig = "ac_server_logging.properties";
	public static String clientLogConfig = "ac_client_logging.properties";
	public static String zipPrefix = "lib/db/";

	public static boolean disableUi = false;
	public static boolean showVersion = false;
	public static boolean resetUsers = false;
	public static boolean resetPasswords = false;
	public static boolean clearAllowedClients = false;
	public static boolean useLegacyFormat = false;
	public static boolean noColor = false;
	public static boolean deleteFinishedTasks = false;
	public static boolean cacheEnabled = true;
	public static boolean autoBackup = true;
	public static boolean generateStats = false;
	public static int statsGenerationOffset = 345600;
	public static int statsGenerationStep = 2;
	public static boolean rebootOnFail = false;
	public static boolean dumpState = false;
	public static boolean ignoreErrors = false;
	public static boolean fixDeviceGroups = true;
	public static boolean saveNodesOnShutdown = true;
	public static boolean routeDiscoveryEnabled = true;

	public static final Log log = Loggers2.serverLog;
	public static long startTimeMillis;

	public static String softRestartCommand = "/usr/etc/rc.d/rc.softrestart save > /dev/null 2>&1";
	public static String fullRestartCommand = "cfgmtd -w -p /etc && cp /tmp/system.cfg /tmp/running.cfg &&/usr/etc/rc.d/rc.softrestart force > /dev/null 2>&1";

	protected boolean running = false;
	protected boolean paused = false;
	protected NodesDbTool nodeTable;
	protected ChunkDatabase statsTable;

	FileLock lockHandle;
	protected int pendingCount;

	protected int maxId;
	public static Integer httpPortOverride;
	protected ByteCipher cipher;
	protected RuleTracker alertsTracker;
	protected HealthTracker healthTracker;
	protected ReconnectScheduler reconnectScheduler;
	protected TaskScheduler taskScheduler;
	protected Server server;

	public static long lastSaveTime;
	/**
	 * Volatile so that the write made during shutdown is seen at once by other threads.
	 */
	volatile boolean shuttingDown;
	public boolean updateBound;

	public UserStore userStore;
	public ConfigBackupTable marksTable;
	public int lastMarkId;
	public int nodeStoreStart;
	public NotPlacedDevicesFolder discoveredGroup;
	// devices by MAC address, without the removed ones
	public Map macIndex = new HashMap();
	// the connected desktop clients (their callback proxies)
	public List sessions = new ArrayList();
	/**
	 * A single daemon thread runs queued notifications one after another and does not keep the JVM
	 * alive at exit.
	 */
	private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "ServerApp client notification thread");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Outside standalone mode, the inherited serverCore is set to a Server built around this
	 * manager.
	 */
	public ServerApp() {
		if (!standalone) {
			serverCore = new Server(this);
		}
	}

	public final void setPaused(boolean flag) {
		paused = flag;
		// Pausing replaces an AcEventQueue handler with an EmptyMonitorSet; unpausing does not put
		// the old handler back.
		if (paused && handlerState instanceof AcEventQueue) {
			// the server chose its statistics store before the option was set: no statistics are kept
			handlerState = new EmptyMonitorSet();
		}
	}

	public final void setRunning(boolean running) {
		// Sets the static simulationMode flag, which all instances share, and leaves the running
		// field untouched.
		simulationMode = running;
	}

	@Override
	public final int nextId() {
		int result;
		// The increment and the read happen under the instance lock, so concurrent callers each
		// get a distinct id; starting from zero, the first id is 1.
		synchronized (this) {
			result = maxId = maxId + 1;
		}

		return result;
	}

	public final void reload() {
		server.start();
	}

	private static File getPidFile() {
		File pidDir = new File(pidDirectory);
		// On Windows the pid file goes to the JVM temporary directory instead of pidDirectory; the
		// directory is created when it is missing.
		if (IoUtil.isWindows()) {
			pidDir = new File(System.getProperty("java.io.tmpdir"));
		}
		if (!pidDir.exists()) {
			pidDir.mkdirs();
		}
		return new File(pidDir, pidFileName);
	}

	private static RandomAccessFile pidLockFile;

	public static void writePidFile() {
		String pid;
		int delim;
		// The part of the runtime name before '@' is written to the file, which on common JVMs is
		// the process id; a name without '@' writes no file at all.
		if ((delim = (pid = ManagementFactory.getRuntimeMXBean().getName()).indexOf('@')) != -1) {
			File pidFile = getPidFile();
			try {
				IoUtil.writeFile(pidFile, pid.substring(0, delim).getBytes());
				// The file is then kept open in pidLockFile until releasePidFile closes it.
				pidLockFile = new RandomAccessFile(getPidFile(), "rw");
			} catch (Exception e) {
				Loggers2.serverLog.error("failed opening pid file", e);
			}
		}
	}

	public static void releasePidFile() {
		if (pidLockFile != null) {
			try {
				pidLockFile.close();
			} catch (IOException e) {
				Loggers2.serverLog.error("failed releasing pid file lock ", e);
			}
		}
		// The pid file is deleted whether or not closing it succeeded.
		getPidFile().delete();
	}

	private void removeNodeTree(Node2 node) {
		// Children are marked first, depth-first, then the node itself; each removed id gets a
		// one-byte "X" record in the node table.
		for (Node2 child : (List<Node2>) node.getChildren()) {
			removeNodeTree(child);
		}

		logDebug("------>> REMOVING NODE with id = " + node.id);
		nodeTable.putChunk(node.id, "X".getBytes(), 0, 1);
	}

	@Override
	public final EventHandler2 createHandler() {
		return server;
	}

	@Override
	protected final void updateNode(Node2 node, boolean updateSiblings, boolean removed) {
		if (node instanceof Device) {
			indexDevice((Device) node, removed);
		}
		// A removed node is marked together with its subtree. Then every child of its parent from
		// the removed node's index to the end is serialized and rewritten; e.g. with 4 children
		// and index 1, positions 1, 2 and 3 are rewritten. An index equal to the child count
		// rewrites nothing.
		if (removed) {
			removeNodeTree(node);
			Node2 removedNode = node;
			Node2 parent = node.parent;
			List children = parent.getChildren();
			int index = node.index;
			int count = children.size();
			if (index == count) {
				return;
			}
			int idx = removedNode.index;
			for (;;) {
				Node2 sibling = (Node2) children.get(idx);
				ByteBuffer2 nodeData = BinarySerializer.serializeToBuffer(sibling);
				nodeTable.writeRecord(sibling.id, nodeData);
				if (++idx != children.size()) {
					continue;
				}
				return;
			}
		} else {
			// Otherwise the node itself is written. With updateSiblings, the children from its
			// index to the end are rewritten unless it is the last child; e.g. index 2 of 5
			// rewrites positions 2, 3 and 4, writing the node again.
			ByteBuffer2 buffer = BinarySerializer.serializeToBuffer(node);
			nodeTable.writeRecord(node.id, buffer);
			if (updateSiblings && node.parent != null) {
				Node2 updatedNode = node;
				Node2 parent = node.parent;
				List subNodes = parent.getChildren();
				int index = node.index;
				int count = subNodes.size();
				if (index == (count - 1)) {
					return;
				}
				int j = updatedNode.index;
				for (;;) {
					Node2 subItem = (Node2) subNodes.get(j);
					ByteBuffer2 data = BinarySerializer.serializeToBuffer(subItem);
					nodeTable.writeRecord(subItem.id, data);
					if (++j != subNodes.size()) {
						continue;
					}
					return;
				}
			}
		}
	}

	/**
	 * Returns true only when an exclusive lock on db/db.lock, relative to the working directory,
	 * was obtained, and keeps that lock in lockHandle. A lock already held inside this JVM, or an
	 * I/O error, gives false.
	 */
	final boolean tryLockDatabase() {
		try {
			RandomAccessFile file = new RandomAccessFile("db/db.lock", "rw");
			try {
				lockHandle = file.getChannel().tryLock();
			} catch (OverlappingFileLockException ignored) {
				return false;
			}
			return lockHandle != null;
		} catch (IOException e) {
			Loggers2.serverLog.error("Error while trying to create db/db.lock file", e);
		}

		return false;
	}

	public final void repairDatabases(String type) {
		// Without the lock the process exits with status 1 before touching any database.
		if (!tryLockDatabase()) {
			Loggers.libraryLog.info("Cannot acquire exclusive access database files. Please, ensure that airControl server is not running");
			System.exit(1);
		}
		long startTime = System.currentTimeMillis();
		List toRepair = new ArrayList();
		// "all" or "core" adds the node, backup and extents databases, and "all" or "statistics"
		// adds the events database and three stats scales; any other type repairs nothing.
		if (type.equals("all") || type.equals("core")) {
			toRepair.add(new NodesDbTool("db/ac_nodes"));
			toRepair.add(new ConfigBackupTable());
			toRepair.add(new ChunkDatabase("db/ac_statextents"));
		}
		if (type.equals("all") || type.equals("statistics")) {
			TimelineSegment events = new TimelineSegment(EventCache.DAY, "db/ac_events_", null);
			toRepair.add(events.db);
			TimelineSegment seconds = new TimelineSegment(SegmentStore2.SECONDS_SCALE, "db/ac_stats_", null);
			toRepair.add(seconds.db);
			TimelineSegment minutes = new TimelineSegment(SegmentStore2.MINUTES_SCALE, "db/ac_stats_", null);
			toRepair.add(minutes.db);
			TimelineSegment hours = new TimelineSegment(SegmentStore2.HOURS_SCALE, "db/ac_stats_", null);
			toRepair.add(hours.db);
		}
		// Counts the databases whose rebuild threw; the summary reports the total minus this
		// count.
		int ok = 0;
		for (Iterator iterator = toRepair.iterator(); iterator.hasNext();) {
			ChunkDatabase toRep = (ChunkDatabase) iterator.next();
			Loggers.libraryLog.info("");
			Loggers.libraryLog.info("=== Repairing " + toRep.baseName + " database ... ===");
			Loggers.libraryLog.info("");
			try {
				toRep.rebuildIndex();
				Loggers.libraryLog.info("Database " + toRep.baseName + " repaired successfully");
			} catch (Throwable e) {
				ok++;
				Loggers.libraryLog.info("Failed repairing " + toRep.baseName + " database", e);
			}
		}
		Loggers.libraryLog.info("");
		Loggers.libraryLog.info("Successfully repaired " + (toRepair.size() - ok) + " out of " + toRepair.size() + " databases in "
				+ ((System.currentTimeMillis() - startTime) / 1000) + " second(s)");
	}

	@Override
	public final void requireServerSide(Message2 message) {
		registerHandler(message);
	}

	// A task that ended: its log goes to db/tasklogs, the task to the Finished folder.
	@Override
	public final void taskFinished(DeviceTask2 task) {
		serverCore.saveTaskLog(task);
		moveTask(task, getFinishedFolder());
	}
	// Logs a fatal start-up error.
	static void access$100(ServerApp app, String message) {
		log.fatal(message);
	}

	// The last step of a shutdown: the databases are written out and closed.
	static void access$10800(ServerApp app, String cause) {
		// shuttingDown is set before either table is closed, and a null cause logs nothing.
		app.shuttingDown = true;
		if (cause != null) {
			log.warn(cause);
		}
		app.nodeTable.flushAndClose();
		app.marksTable.flushAndClose();
	}

	public static void shutdownComplete() {
		releasePidFile();
	}

	@Override
	public final void log(String message) {
		log.info(message);
	}

	public final void notice(String message) {
		log.info(message);
	}

	public final void warn(String message) {
		log.warn(message);
	}

	@Override
	public final void logDebug(String message) {
		log.debug(message);
	}

	@Override
	public final void logError(String message, Throwable cause) {
		log.error(message, cause);
	}

	// Takes the loaded nodes into the tree and indexes what the server looks up.
	public final void registerNodes(List nodes, Object focused) {
		// Loading comes first because the folder lookup and the device scan read the loaded tree;
		// the MAC index is then cleared and rebuilt from scratch.
		loadItems(nodes, focused);
		discoveredGroup = (NotPlacedDevicesFolder) findItem(NotPlacedDevicesFolder.class);
		synchronized (macIndex) {
			macIndex.clear();
		}
		for (Iterator it = getAllDevices().iterator(); it.hasNext();) {
			indexDevice((Device) it.next(), false);
		}
	}

	private void indexDevice(Device device, boolean removed) {
		String mac = device.getMac();
		if (mac == null) {
			return;
		}
		synchronized (macIndex) {
			// A removed or deleted device leaves the index only if it is still the entry for its
			// MAC, so another device holding that MAC keeps its entry. Devices without a MAC are
			// never indexed.
			if (removed || device.isDeleted()) {
				if (macIndex.get(mac) == device) {
					macIndex.remove(mac);
				}
			} else {
				// A later device with the same MAC replaces the earlier entry.
				macIndex.put(mac, device);
			}
		}
	}

	/**
	 * Reads under the same lock that indexDevice writes under, so a lookup never sees the map
	 * halfway through an update.
	 */
	public final Device findDeviceByMac(String mac) {
		synchronized (macIndex) {
			return (Device) macIndex.get(mac);
		}
	}

	public final List getAllDevices() {
		// Filters getAllNodes down to Device instances, keeping the order in which that list gives
		// them.
		List result = new ArrayList();
		for (Iterator it = getAllNodes().iterator(); it.hasNext();) {
			Object node = it.next();
			if (node instanceof Device) {
				result.add(node);
			}
		}
		return result;
	}

	// Puts a task into a task folder: a new task is added, a known one moved (saved and sent to the clients).
	// A new task may come numbered already (the first-run wizard takes its id from the server beforehand).
	public final void moveTask(DeviceTask2 task, Node2 folder) {
		task.parentId = folder.id; // moveNode takes the task out of the folder its parent field names
		if (task.id == 0 || getNode(task.id) == null) {
			addNode(task, -1); // numbers it when it has no id yet
		} else {
			moveNode(task, -1, true, true);
		}
	}

	public final void addClient(MapEvent client) {
		synchronized (sessions) {
			sessions.add(client);
		}
		registerHandler(client);
	}

	public final void removeClient(MapEvent client) {
		synchronized (sessions) {
			// by identity: a session's callback proxy is equal to nothing
			for (Iterator it = sessions.iterator(); it.hasNext();) {
				if (it.next() == client) {
					it.remove();
				}
			}
		}
		unregisterHandler(client);
	}

	public final List getClients() {
		synchronized (sessions) {
			// Returns a copy taken under the lock, so callers can iterate it while sessions are
			// added or removed.
			return new ArrayList(sessions);
		}
	}

	// When the client's session last heard from it, null for a listener in this process.
	public final Long getLastActivity(MapEvent client) {
		ClientSessionHandle session = ClientSessionHandle.of(client);
		return session == null ? null : Long.valueOf(session.lastActivity);
	}

	// Sends the event to every listener: the connected clients and the server's stores.
	public final void broadcast(BaseEvent event) {
		// Runs on the calling thread, unlike invokeLater.
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			((MapEvent) it.next()).onEvent(event);
		}
	}

	// Hands the notification to every listener on the notification thread.
	public final void invokeLater(final MapEventListener notification) {
		// Only the dispatch is deferred: the caller returns as soon as the task is queued.
		dispatcher.execute(new Runnable() {
			@Override
			public void run() {
				dispatchEvent(notification);
			}
		});
	}

	public final void commit() {
		server.saveHwInfo();
	}

	public final RegdomainRepository getRegdomainRepository() {
		return server.getRegDomains();
	}

	public final int getFlags2() {
		return settings.flags;
	}
}
