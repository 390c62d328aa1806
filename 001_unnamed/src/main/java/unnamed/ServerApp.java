package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServerApp extends DeviceManager {
	public static boolean debugLogging = true;
	public static boolean verboseLogging = true;
	public static boolean traceEnabled = false;
	public static boolean autoRepair = true;
	public static boolean checkDatabase = true;
	public static boolean simulationMode = false;
	public static boolean standalone = false;

	public static String simulatedMacPrefix = "EE:EE:EE:";
	private static String pidDirectory = "/var/run";
	private static String pidFileName = "aircontrol2.pid";
	public static String simulatedNetworkName = "STRESS-TEST SIMULATION NETWORK";

	public static boolean profiling = false;
	public static boolean dryRun = false;
	public static boolean noNetwork = false;
	public static boolean testMode = false;
	public static boolean forceUpgrade = false;
	public static boolean sendStats = true;

	public static String serverLogConfig = "ac_server_logging.properties";
	public static String clientLogConfig = "ac_client_logging.properties";
	public static String dbDirectory = "lib/db/";

	public static boolean disableUi = false;
	public static boolean showVersion = false;
	public static boolean resetOnStart = false;
	public static boolean exportCsv = false;
	public static boolean verifyChecksums = false;
	public static boolean useLegacyFormat = false;
	public static boolean noColor = false;
	public static boolean quietMode = false;
	public static boolean cacheEnabled = true;
	public static boolean autoBackup = true;
	public static boolean printStats = false;
	public static int retentionSeconds = 345600;
	public static int threadCount = 2;
	public static boolean rebootOnFail = false;
	public static boolean dumpState = false;
	public static boolean ignoreErrors = false;

	public static String softRestartCommand = "/usr/etc/rc.d/rc.softrestart save > /dev/null 2>&1";
	public static String fullRestartCommand = "cfgmtd -w -p /etc && cp /tmp/system.cfg /tmp/running.cfg &&/usr/etc/rc.d/rc.softrestart force > /dev/null 2>&1";

	protected boolean running = false;
	protected boolean paused = false;
	protected NodesDbTool nodeTable;
	protected ChunkDatabase statsTable;

	FileLock dbLock;
	protected int pendingCount;

	protected int idCounter;
	public static Integer maxId;
	protected ByteCipher cipher;
	protected RuleTracker statusTable;
	protected HealthTracker alarmTable;
	protected ReconnectScheduler eventTable;
	protected TaskScheduler clientTable;
	protected Server treeModel;

	public static long lastSaveTime;
	volatile boolean shuttingDown;

	public ServerApp() {
		if (!standalone) {
			serverCore = new Server(this);
		}
	}

	public final void setPaused(boolean flag) {
		paused = flag;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public final int nextId() {
		int result;
		synchronized (this) {
			result = idCounter = idCounter + 1;
		}

		return result;
	}

	public final void reload() {
		serverCore.reload();
	}

	private static File getPidFile() {
		File pidDir = new File(pidDirectory);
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
		if ((delim = (pid = ManagementFactory.getRuntimeMXBean().getName()).indexOf('@')) != -1) {
			File pidFile = getPidFile();
			try {
				IoUtil.writeFile(pidFile, pid.substring(0, delim).getBytes());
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
		getPidFile().delete();
	}

	private void removeNodeTree(Node2 node) {
		for (Node2 child : (List<Node2>) node.getChildren()) {
			removeNodeTree(child);
		}

		logDebug("------>> REMOVING NODE with id = " + node.id);
		nodeTable.write(node.id, "X".getBytes(), 0, 1);
	}

	@Override
	public final EventHandler2 createHandler() {
		return treeModel;
	}

	@Override
	protected final void updateNode(Node2 node, boolean updateSiblings, boolean removed) {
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
				byte[] nodeData = BinarySerializer.serializeToBuffer(sibling);
				nodeTable.write(sibling.id, nodeData);
				if (++idx != children.size()) {
					continue;
				}
				return;
			}
		} else {
			byte[] buffer = BinarySerializer.serializeToBuffer(node);
			nodeTable.write(node.id, buffer);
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
					byte[] data = BinarySerializer.serializeToBuffer(subItem);
					nodeTable.write(subItem.id, data);
					if (++j != subNodes.size()) {
						continue;
					}
					return;
				}
			}
		}
	}

	final boolean tryLockDatabase() {
		try {
			RandomAccessFile file = new RandomAccessFile("db/db.lock", "rw");
			try {
				dbLock = file.getChannel().tryLock();
			} catch (OverlappingFileLockException ignored) {
				return false;
			}
			return dbLock != null;
		} catch (IOException e) {
			Loggers2.serverLog.error("Error while trying to create db/db.lock file", e);
		}

		return false;
	}

	public final void repairDatabases(String type) {
		if (!tryLockDatabase()) {
			Loggers.libraryLog.info("Cannot acquire exclusive access database files. Please, ensure that airControl server is not running");
			System.exit(1);
		}
		long startTime = System.currentTimeMillis();
		List toRepair = new ArrayList();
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
		serverCore.dispatch(message);
	}
}
