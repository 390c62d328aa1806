/*
 * Starts, runs and stops the server core and answers the client protocol calls made through
 * ProtocolService. The constructor opens the db directory, takes the process lock, checks the
 * node-table version tag, then loads the node tree, or builds a default tree and saves it on a
 * fresh database, before the maintenance switches, the stores and the event handlers are set up.
 * start() must follow the constructor: it adds signal handlers, trackers, worker threads and the
 * HTTP listeners, and registers this object under "ac" so that client calls reach the remaining
 * methods. Those methods find the caller through IoUtil.currentToken() in two token maps guarded
 * by one lock, and they reach devices over CommChannel or DeviceSession. Configuration backups are
 * stored as marks in app.marksTable, and the board-info and regdomain stores are written back only
 * when they are dirty.
 */
package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sun.misc.Signal;

public final class Server implements EventHandler2, ProtocolService {
    /**
     * In-memory user built by the constructor with default details, then handed to
     * app.setActiveScene; the constructor does not add it to the node list.
     */
    private User adminUser;
    /**
     * Every TaggedField known to the server; registerField appends to it and rewrites the whole
     * list to db/ac_fields.db, and connectClient sends it to clients as the links of the snapshot.
     */
    private List fieldDefs;
    /**
     * Maps the field kind joined with its interface name to the field id; kind 7 with "eth0" gives
     * the key "7eth0".
     */
    private Map fieldIds;
    /**
     * Highest field id seen so far; registerField hands out ++maxFieldId under the app lock, so
     * field ids keep increasing.
     */
    private int maxFieldId;
    private ServerMonitor monitor;
    private volatile int idSeed;
    /**
     * Starts one above the absolute value of the clock's low 32 bits; connectClient pre-increments
     * it, so each connecting client gets a count higher than the one before.
     */
    private volatile int idStep;
    private Random random;
    /**
     * Client session per connection token. Every read and write of this map and of clientByToken
     * happens inside synchronized (sessionByToken), so the two maps change together.
     */
    private Map sessionByToken;
    /**
     * User who logged in on each token, kept next to sessionByToken under the same lock.
     */
    protected Map clientByToken;
    /**
     * Millisecond time of the last check of the logging configuration; the heartbeat loop in
     * access$000 uses it to space checks more than 10000 ms apart.
     */
    long lastSignalCheck;
    /**
     * Queue that access$000 drains with takeSnapshot whenever hasPending reports data.
     */
    Message3 heartbeatQueue;
    /**
     * Name of the first signal that triggered shutdown. Once it is set, logMessage only logs later
     * signals, and shutdown uses it as the initiator instead of a logged-in user.
     */
    private String pendingSignal;
    /**
     * Hand-over queue between requestDevStatsSegments, which runs on a client thread, and the
     * blocking loop in access$100.
     */
    LinkedBlockingQueue devStatsQueue;
    /**
     * Heartbeat generator started in start(); setGatewayInfo adds each device it touches.
     */
    private HeartbeatGenerator statsGenerator;
    private UserStore userStore;
    protected StatExtentStore statsStore;
    protected HttpDaemon httpDaemon;
    private ClientRegistry clientRegistry;
    /**
     * Addresses returned by httpDaemon.start3 or restart. updateTopology and fetchExtDeviceInfo
     * use them as the reference set of server addresses.
     */
    protected List allowedClients;
    /**
     * Board-info blobs keyed by board name, loaded or created in the constructor; saveHwInfo
     * writes them under this object's monitor only while dirty is set.
     */
    private BinaryBlobStore boardInfos;
    /**
     * Regdomain data, loaded or created in the constructor and written back by saveHwInfo under
     * its own monitor when dirty.
     */
    private RegdomainRepository regdomains;
    private ClientSessions clientSessions;
    /**
     * TimeUtils timestamp taken near the end of the constructor; it is the end point of stats
     * generation and the start value given to the health tracker.
     */
    private int startTime;
    /**
     * Created in start() or handleNodeChange when syslog is enabled, and stopped and set to null
     * when it is disabled; volatile because shutdown reads it from another thread.
     */
    private volatile SyslogTracker syslogTracker;
    /**
     * Forms handler added to the HTTP daemon only while forms are enabled; handleNodeChange adds
     * or removes it as the settings change.
     */
    private volatile Forms forms;
    final ServerApp app;

    /**
     * Logs the message through the application with a FATAL ERROR prefix, then ends the process
     * with status 1, so callers never continue after it.
     */
    private void fatalError(String msg) {
        ServerApp.access$100(this.app, "\nFATAL ERROR: " + msg);

        System.exit(1);
    }

    /**
     * The order matters: directory and lock first, then the version check, then the nodes, fields
     * and users, then the repair and reset switches, which may exit early, and the stores and
     * event handlers last.
     */
    public Server(final ServerApp app) {
        this.app = app;
        this.fieldIds = new HashMap();

        // For example, 200000 ms past a multiple of the divisor gives idSeed 200000 minus 3 ×
        // 65535, which is 3395.
        this.idSeed = (int) (System.currentTimeMillis() % (long) '\uffff');

        // The + 1 keeps idStep at 1 or more when the low bits are 0.
        this.idStep = Math.abs((int) System.currentTimeMillis()) + 1;

        this.random = new Random(System.currentTimeMillis());
        this.sessionByToken = new HashMap();
        this.clientByToken = new HashMap();

        System.currentTimeMillis();
        this.devStatsQueue = new LinkedBlockingQueue();
        this.statsGenerator = new HeartbeatGenerator();
        this.clientSessions = new ClientSessions();
        // Read at the end of start() to log how long the whole startup took.
        ServerApp.startTimeMillis = System.currentTimeMillis();

        File dbDir = new File("db");

        // An existing directory is accepted; mkdirs failing on a missing directory stops the
        // process.
        if (!dbDir.exists() && !dbDir.mkdirs()) {
            this.fatalError("failed creating db-files directory " + dbDir.getAbsolutePath());
        }

        // A second server process on the same db directory fails to get the lock and stops here
        // with exit status 1.
        if (!app.tryLockDatabase()) {
            this.fatalError(
                    "airControl 2 server process is already running, server startup failed. Exiting...");
        }

        app.nodeTable = new NodesDbTool("db/ac_nodes");

        {
            NodesDbTool dt = app.nodeTable;
            // Reads 8 bytes, the same length as the expected version tag, and compares them as a
            // String.
            byte[] headerBin = dt.readBlock(8);

            String dbVersion = new String(headerBin);

            if (!"[V0.017]".equals(dbVersion)) {
                // Only the one older tag is upgraded in place by overwriting the header; any other
                // mismatch ends startup below.
                if (dbVersion.equals("[V0.016]")) {
                    dt = app.nodeTable;

                    headerBin = "[V0.017]".getBytes();

                    try {
                        // Seeks to HEADER_SIZE only when the pointer is elsewhere, writes the new
                        // tag at that offset, then reopens the file so the handle reflects the
                        // change.
                        if (dt.dataRaf.getFilePointer() != ChunkDatabase.HEADER_SIZE) {
                            dt.dataRaf.seek(ChunkDatabase.HEADER_SIZE);
                        }

                        dt.dataRaf.write(headerBin);
                        dt.dataRaf = dt.reopenFile(dt.dataRaf);
                    } catch (IOException e) {
                        // A write failure is only logged, and startup goes on with the header
                        // unchanged.
                        ChunkDatabase.logError(
                                "WRITE ERROR OCCURRED updating header of " + dt.baseName, e);
                    }
                } else {
                    // Any other version is refused: the code prints a warning and, when one
                    // exists, the upgrade chain, then closes the node table and exits with status
                    // 0.
                    app.warn("\n\n*** WARNING: database files are incompatible with the current version"
                            + " of the server! Db-version: " + dbVersion
                            + " expected db-version: [V0.017]");
                    String chain = AirServerLauncher.getUpgradeChain(dbVersion);
                    if (chain == null) {
                        app.warn("Current database version is not upgrade compatible."
                                + " You must remove them manually and do a fresh install.");
                    } else {
                        app.warn("To upgrade database you must install AC2 by following this"
                                + " upgrade order: " + chain);
                    }

                    app.nodeTable.flushAndClose();
                    System.exit(0);
                }
            }
        }

        app.devices = new ArrayList();
        app.server = this;
        File fieldsFile = new File("db/ac_fields.db");
        // Without a fields file the list starts empty, and the first registerField call creates
        // the file.
        List fieldsList = fieldsFile.exists()
                ? (List) BinarySerializer.readObject(fieldsFile, 0)
                : new ArrayList();
        this.fieldDefs = (List) fieldsList;
        Iterator fieldIt = this.fieldDefs.iterator();

        // Rebuilds the lookup map and the highest id from the stored definitions so that new
        // fields continue the numbering.
        while (fieldIt.hasNext()) {
            TaggedField fd = (TaggedField) fieldIt.next();
            this.fieldIds.put(fd.kind + fd.interfaceName, fd.id);
            this.maxFieldId = Math.max(this.maxFieldId, fd.id);
        }

        // The admin user's main and secondary details both render as the name followed by the IP
        // address in parentheses, built from prefix, key and suffix pieces.
        this.adminUser = new User();
        this.adminUser.initDefaults();
        User au = this.adminUser;
        au.mainDetails = new ArrayList();
        au.mainDetails.add(new PrefixSuffixPropView("", DeviceFieldRegistry.NAME.key, null, null, ""));
        au.mainDetails.add(new PrefixSuffixPropView(" (", DeviceFieldRegistry.IP_ADDRESS.key, null, null, ")"));
        au.secondaryDetails = new ArrayList();
        au.secondaryDetails.add(new PrefixSuffixPropView("", DeviceFieldRegistry.NAME.key, null, null, ""));
        au.secondaryDetails.add(new PrefixSuffixPropView(" (", DeviceFieldRegistry.IP_ADDRESS.key, null, null, ")"));
        boolean newDb = false;
        long nodesLoadStart = System.currentTimeMillis();
        List nodeList;
        // On UninstallException the index is rebuilt and loading is tried once more; a second
        // failure propagates out of the constructor.
        try {
            nodeList = this.loadNodes(app.nodeTable);
        } catch (UninstallException e) {
            app.logError("nodes database corruption encountered", e);
            app.nodeTable.rebuildIndex();
            nodeList = this.loadNodes(app.nodeTable);
        }

        app.log(nodeList.size() + " nodes loaded in " + (System.currentTimeMillis() - nodesLoadStart) + "ms");

        // An empty node table is treated as a new database, which triggers the default tree below
        // and a full save later.
        if (nodeList.size() == 0) {
            newDb = true;
        }

        // The field registry is filled before any default node resolves field ids through
        // registerField.
        FieldRegistry.setAll(this.fieldDefs);
        if (this.userStore == null) {
            this.userStore = new UserStore();
            this.userStore.load();
        }

        List rootCreatedNodes;
        // Default tree for a new database. Ids count up from 1 in creation order: root 1, server
        // 2, and so on up to the charts container at 37; siblingSeq then continues from 38 for the
        // chart sets and the folders after them, ending at 47.
        if (newDb) {
            rootCreatedNodes = new ArrayList();
            int id = 1;
            RootNode rootLayout = new RootNode();
            // The root is the only node whose parent id is -1.
            rootLayout.parentId = -1;
            rootLayout.id = id++;
            rootCreatedNodes.add(rootLayout);
            AirControlServer server = new AirControlServer();
            server.parentId = rootLayout.id;
            server.id = id++;
            server.initialize();
            rootCreatedNodes.add(server);
            Node2 notPlaced = new NotPlacedDevicesFolder();
            notPlaced.parentId = rootLayout.id;
            notPlaced.id = id++;
            rootCreatedNodes.add(notPlaced);
            DeviceGroupsFolder groupsFolder = new DeviceGroupsFolder();
            groupsFolder.parentId = rootLayout.id;
            groupsFolder.id = id++;
            rootCreatedNodes.add(groupsFolder);
            // Three auto groups subdivide devices by SSID, firmware and product attribute keys;
            // all use sourceType 1 and sortOrder 0.
            DevicesGroup devGroup = new DevicesGroup("By SSID");
            devGroup.sourceType = 1;
            devGroup.sortOrder = 0;
            devGroup.attributeKey = DeviceFieldRegistry.SSID.key;
            devGroup.subdivided = true;
            devGroup.parentId = groupsFolder.id;
            devGroup.id = id++;
            rootCreatedNodes.add(devGroup);
            devGroup = new DevicesGroup("By Firmware");
            devGroup.sourceType = 1;
            devGroup.sortOrder = 0;
            devGroup.attributeKey = DeviceFieldRegistry.FIRMWARE.key;
            devGroup.subdivided = true;
            devGroup.parentId = groupsFolder.id;
            devGroup.id = id++;
            rootCreatedNodes.add(devGroup);
            devGroup = new DevicesGroup("By Product");
            devGroup.sourceType = 1;
            devGroup.sortOrder = 0;
            devGroup.attributeKey = DeviceFieldRegistry.PRODUCT.key;
            devGroup.subdivided = true;
            devGroup.parentId = groupsFolder.id;
            devGroup.id = id++;
            rootCreatedNodes.add(devGroup);
            Node2 fld = new DeviceGroupFolder();
            fld.parentId = groupsFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            Node2 ignoredGroup = new IgnoredDevicesGroup();
            ignoredGroup.parentId = fld.id;
            ignoredGroup.id = id++;
            rootCreatedNodes.add(ignoredGroup);
            ViewsFolder viewsFolder = new ViewsFolder();
            viewsFolder.parentId = rootLayout.id;
            viewsFolder.id = id++;
            rootCreatedNodes.add(viewsFolder);
            Node2 view = new EditorView();
            view.parentId = viewsFolder.id;
            view.id = id++;
            rootCreatedNodes.add(view);
            view = new ListView();
            view.parentId = viewsFolder.id;
            view.id = id++;
            rootCreatedNodes.add(view);
            TasksFolder tasksFolder = new TasksFolder();
            tasksFolder.parentId = rootLayout.id;
            tasksFolder.id = id++;
            rootCreatedNodes.add(tasksFolder);
            fld = new ScheduledFolder();
            fld.parentId = tasksFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            Node2 runningFolder = new RunningFolder();
            runningFolder.parentId = tasksFolder.id;
            runningFolder.id = id++;
            rootCreatedNodes.add(runningFolder);
            Node2 finished = new FinishedFolder();
            finished.parentId = tasksFolder.id;
            finished.id = id++;
            rootCreatedNodes.add(finished);
            AutomationFolder automationFolder = new AutomationFolder();
            automationFolder.parentId = rootLayout.id;
            automationFolder.id = id++;
            rootCreatedNodes.add(automationFolder);
            Node2 rulesFolder = new RulesFolder();
            rulesFolder.parentId = automationFolder.id;
            rulesFolder.id = id++;
            rootCreatedNodes.add(rulesFolder);
            TaskTemplatesFolder templatesFolder = new TaskTemplatesFolder();
            templatesFolder.parentId = automationFolder.id;
            templatesFolder.id = id++;
            rootCreatedNodes.add(templatesFolder);
            RebootTask rebootTask = new RebootTask();
            rebootTask.setTemplate(true);
            rebootTask.setName("Reboot Task");
            rebootTask.parentId = templatesFolder.id;
            rebootTask.id = id++;
            rootCreatedNodes.add(rebootTask);
            StartMonitoringTask startMonitoringTask = new StartMonitoringTask();
            startMonitoringTask.setTemplate(true);
            startMonitoringTask.setName("Start Monitoring Device Task");
            startMonitoringTask.parentId = templatesFolder.id;
            startMonitoringTask.id = id++;
            rootCreatedNodes.add(startMonitoringTask);
            StopMonitoringTask stopMonitoringTask = new StopMonitoringTask();
            stopMonitoringTask.setTemplate(true);
            stopMonitoringTask.setName("Stop Monitoring Device Task");
            stopMonitoringTask.parentId = templatesFolder.id;
            stopMonitoringTask.id = id++;
            rootCreatedNodes.add(stopMonitoringTask);
            FirmwareUpdateTask firmwareUpdateTask = new FirmwareUpdateTask();
            firmwareUpdateTask.setTemplate(true);
            firmwareUpdateTask.setName("Update Firmware Task");
            firmwareUpdateTask.parentId = templatesFolder.id;
            firmwareUpdateTask.id = id++;
            rootCreatedNodes.add(firmwareUpdateTask);
            EmailNotification emailNotifyTask = new EmailNotification();
            emailNotifyTask.setTemplate(true);
            emailNotifyTask.setName("Email Notification Task");
            emailNotifyTask.parentId = templatesFolder.id;
            emailNotifyTask.id = id++;
            rootCreatedNodes.add(emailNotifyTask);
            Node2 alertsFolder = new AlertsFolder();
            alertsFolder.parentId = rootLayout.id;
            alertsFolder.id = id++;
            rootCreatedNodes.add(alertsFolder);
            fld = new UncheckedAlertsFolder();
            fld.parentId = alertsFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            fld = new CheckedAlertsFolder();
            fld.parentId = alertsFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            fld = new FirmwareFolder();
            fld.parentId = rootLayout.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            Node2 systemFolder = new OtherResourcesFolder();
            systemFolder.parentId = rootLayout.id;
            systemFolder.id = id++;
            rootCreatedNodes.add(systemFolder);
            fld = new ThirdpartyDevice();
            fld.parentId = systemFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            fld = new RemovedDevicesGroup();
            fld.parentId = systemFolder.id;
            fld.id = id++;
            rootCreatedNodes.add(fld);
            // Settings begin from their defaults; a setup properties file may override the ports
            // later through loadSetupProperties.
            ServerSettings settings = new ServerSettings();
            settings.resetDefaults();
            settings.parentId = systemFolder.id;
            settings.id = id++;
            rootCreatedNodes.add(settings);
            RolesFolder rolesFolder = new RolesFolder();
            rolesFolder.parentId = systemFolder.id;
            rolesFolder.id = id++;
            rootCreatedNodes.add(rolesFolder);
            // The administrator role can manage the server and users and holds write permission on
            // the server node.
            UserRole adminRole = new UserRole();
            adminRole.nodeName = "Administrator";
            adminRole.canManageServer = true;
            adminRole.canManageUsers = true;
            adminRole.id = id++;
            adminRole.parentId = rolesFolder.id;
            adminRole.addPermission(new NodePermission(server, UserRole.LEVEL_WRITE));
            rootCreatedNodes.add(adminRole);
            UsersFolder usersFolder = new UsersFolder();
            usersFolder.parentId = systemFolder.id;
            usersFolder.id = id++;
            rootCreatedNodes.add(usersFolder);
            User defaultAdmin = new User();
            defaultAdmin.initDefaults();
            defaultAdmin.permissionBits |= 2; // the administrator's main window has the Log tab (User.canEdit)
            defaultAdmin.roleId = adminRole.id;
            defaultAdmin.name = "ubnt";
            defaultAdmin.parentId = usersFolder.id;
            defaultAdmin.id = id++;
            // With a setup file, the admin name, password and ports come from it; without one, the
            // default name is kept and a default password is stored in the user store.
            File setupFile = new File("server_setup.properties");
            if (setupFile.exists()) {
                this.loadSetupProperties(setupFile, defaultAdmin, settings);
            } else {
                defaultAdmin.name = "ubnt";
                this.userStore.setPassword("ubnt", "ubnt");
            }

            rootCreatedNodes.add(defaultAdmin);
            Node2 allResources = new ChartSetsGroup();
            allResources.parentId = systemFolder.id;
            allResources.id = id++;
            rootCreatedNodes.add(allResources);
            // siblingSeq takes over numbering from id, which is 38 at this point after the users
            // and charts nodes.
            int siblingSeq = id;
            // resolveMetricValues registers the field behind each reference and writes the field
            // id into it, so the chart sets are saved with resolved ids.
            ChartedFieldSet nridg = new ChartedFieldSet("WLAN TX/RX Throughput");
            nridg.addReference(new NodeReference(DeviceFieldRegistry.WLAN_TX.kind, "ath0", 0, "WLAN-TX"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.WLAN_RX.kind, "ath0", 4, "WLAN-RX"));
            this.resolveMetricValues(nridg);
            nridg.parentId = allResources.id;
            nridg.id = siblingSeq++;
            rootCreatedNodes.add(nridg);
            nridg = new ChartedFieldSet("Free Memory, CPU Load");
            nridg.addReference(new NodeReference(DeviceFieldRegistry.FREE_MEMORY.kind, null, 3, "Free Memory"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.CPU_LOAD.kind, null, 8, "CPU Load"));
            this.resolveMetricValues(nridg);
            nridg.parentId = allResources.id;
            nridg.id = siblingSeq++;
            rootCreatedNodes.add(nridg);
            nridg = new ChartedFieldSet("WLAN TX/RX Throughput, Signal, airMAX");
            nridg.addReference(new NodeReference(DeviceFieldRegistry.WLAN_TX.kind, "ath0", 0, "WLAN-TX"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.WLAN_RX.kind, "ath0", 4, "WLAN-RX"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.SIGNAL.kind, "ath0", 2, "Signal"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.AMQ.kind, "ath0", 1, "AMQ"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.AMC.kind, "ath0", 9, "AMC"));
            this.resolveMetricValues(nridg);
            nridg.parentId = allResources.id;
            nridg.id = siblingSeq++;
            rootCreatedNodes.add(nridg);
            nridg = new ChartedFieldSet("WLAN TX/RX Rate, Signal, CCQ");
            nridg.addReference(new NodeReference(DeviceFieldRegistry.TX_RATE.kind, "ath0", 0, "WLAN-TX Rate"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.RX_RATE.kind, "ath0", 4, "WLAN-RX Rate"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.SIGNAL.kind, "ath0", 2, "Signal"));
            nridg.addReference(new NodeReference(DeviceFieldRegistry.CCQ.kind, "ath0", 5, "CCQ"));
            this.resolveMetricValues(nridg);
            nridg.parentId = allResources.id;
            nridg.id = siblingSeq++;
            rootCreatedNodes.add(nridg);
            nridg = new ChartedFieldSet("Number of Clients");
            nridg.addReference(new NodeReference(DeviceFieldRegistry.CLIENTS.kind, "ath0", 1, "Number of Clients"));
            this.resolveMetricValues(nridg);
            nridg.parentId = allResources.id;
            nridg.id = siblingSeq++;
            rootCreatedNodes.add(nridg);
            fld = new DeviceTagsFolder();
            fld.parentId = systemFolder.id;
            fld.id = siblingSeq++;
            rootCreatedNodes.add(fld);
            Node2 diagramPaths = new DiagramTrackingPathsGroup();
            diagramPaths.parentId = systemFolder.id;
            diagramPaths.id = siblingSeq++;
            rootCreatedNodes.add(diagramPaths);
            fld = new BranchNode("Default");
            fld.parentId = diagramPaths.id;
            fld.id = siblingSeq++;
            rootCreatedNodes.add(fld);
            Node2 mapPaths = new MapTrackingPathsFolder();
            mapPaths.parentId = systemFolder.id;
            mapPaths.id = siblingSeq++;
            rootCreatedNodes.add(mapPaths);
            fld = new BranchNode("Default");
            fld.parentId = mapPaths.id;
            // The last node takes siblingSeq without incrementing it, so 47 is the highest id in
            // the default tree.
            fld.id = siblingSeq;
            rootCreatedNodes.add(fld);
            // Pre-registers the RX and TX byte counters for the ath0, eth0 and eth1 interfaces,
            // six fields in all.
            this.registerField(DeviceFieldRegistry.RX_BYTES.kind, "ath0");
            this.registerField(DeviceFieldRegistry.RX_BYTES.kind, "eth0");
            this.registerField(DeviceFieldRegistry.RX_BYTES.kind, "eth1");
            this.registerField(DeviceFieldRegistry.TX_BYTES.kind, "ath0");
            this.registerField(DeviceFieldRegistry.TX_BYTES.kind, "eth0");
            this.registerField(DeviceFieldRegistry.TX_BYTES.kind, "eth1");
            nodeList = rootCreatedNodes;
        }

        app.maxId = 0;

        Node2 item;
        // The update clause runs after each body, once item is assigned, so maxId ends as the
        // largest id in the list: 47 for the default tree, and 0 for an empty list.
        for (Iterator nodeIt = nodeList.iterator(); nodeIt.hasNext(); app.maxId = Math.max(app.maxId, item.id)) {
            item = (Node2) nodeIt.next();
        }

        app.userStore = this.userStore;
        // The user store must be on app before the scene is set and the nodes are registered.
        app.setActiveScene(this.adminUser);
        app.registerNodes(nodeList, (Object) null);
        // Collects every node below the finished folder and deletes each by id; the count in the
        // final log is the size taken before deletion.
        if (ServerApp.deleteFinishedTasks) {
            rootCreatedNodes = app.getFinishedFolder().findAll(Node2.class);
            app.log("*** DELETING all " + rootCreatedNodes.size() + " finished tasks ***");
            Iterator taskIt = rootCreatedNodes.iterator();

            while (taskIt.hasNext()) {
                Node2 task = (Node2) taskIt.next();
                deleteNode(task.id);
            }

            app.log("*** " + rootCreatedNodes.size() + " finished tasks deleted OK ***");
        }

        // Three repair passes, each in its own try, so a failure in one pass stops only the rest
        // of that pass.
        if (ServerApp.fixDeviceGroups) {
            try {
                // Devices under rootGroup must be ignored; any that are not get status 4, leave
                // the active device list, are re-parented and are persisted.
                List ignoredDevices = app.rootGroup.findAll(HardwareItem.class);
                Iterator ignoredIt = ignoredDevices.iterator();

                while (ignoredIt.hasNext()) {
                    HardwareItem ignoredDevice = (HardwareItem) ignoredIt.next();
                    if (!ignoredDevice.isIgnored()) {
                        ServerApp.log.warn("Found ignored device (id "
                                + ignoredDevice.id + ", " + ignoredDevice.getMac() + ", "
                                + ignoredDevice.getIp()
                                + ") with incorrect state. Setting new state to IGNORED.");
                        app.devices.remove(ignoredDevice);
                        ignoredDevice.status = 4;
                        ignoredDevice.setParent(app.rootGroup);
                        ignoredDevice.resetAt(true, true);
                        this.handleNodeChange(ignoredDevice);
                    }
                }
            } catch (Exception e) {
                ServerApp.log.warn("Failed fixing of removed/ignored device group inconsistencies.");
            }

            try {
                // Devices under outputRoot must be deleted; any that are not get status 5 and are
                // also dropped from the MAC index.
                List removedDevices = app.outputRoot.findAll(HardwareItem.class);
                Iterator removedIt = removedDevices.iterator();

                while (removedIt.hasNext()) {
                    HardwareItem removedDevice = (HardwareItem) removedIt.next();
                    if (!removedDevice.isDeleted()) {
                        ServerApp.log.warn("Found removed device (id "
                                + removedDevice.id + ", " + removedDevice.getMac() + ", "
                                + removedDevice.getIp()
                                + ") with incorrect state. Setting new state to REMOVED.");
                        app.macIndex.remove(removedDevice.getMac());
                        app.devices.remove(removedDevice);
                        removedDevice.status = 5;
                        removedDevice.setParent(app.outputRoot);
                        removedDevice.resetAt(true, true);
                        this.handleNodeChange(removedDevice);
                    }
                }
            } catch (Exception e) {
                ServerApp.log.warn("Failed fixing of removed/ignored device group inconsistencies.");
            }

            try {
                // In the discovered group, a deleted device moves to outputRoot and an ignored one
                // to rootGroup; devices in neither state stay where they are.
                List discoveredDevices = app.discoveredGroup.findAll(HardwareItem.class);
                Iterator discoveredIt = discoveredDevices.iterator();

                while (discoveredIt.hasNext()) {
                    HardwareItem disco = (HardwareItem) discoveredIt.next();
                    if (disco.isDeleted() && disco.parent != app.outputRoot) {
                        ServerApp.log.warn("Found removed device (id "
                                + disco.id + ", " + disco.getMac() + ", "
                                + disco.getIp()
                                + ") with incorrect parent. Setting new parent to RemovedDevicesGroup.");
                        app.macIndex.remove(disco.getMac());
                        app.devices.remove(disco);
                        disco.status = 5;
                        disco.setParent(app.outputRoot);
                        disco.resetAt(true, true);
                        this.handleNodeChange(disco);
                    } else if (disco.isIgnored() && disco.parent != app.rootGroup) {
                        ServerApp.log.warn("Found ignored device (id "
                                + disco.id + ", " + disco.getMac() + ", "
                                + disco.getIp()
                                + ") with incorrect parent. Setting new state to IgnoredDevicesGroup.");
                        app.devices.remove(disco);
                        disco.status = 4;
                        disco.setParent(app.rootGroup);
                        disco.resetAt(true, true);
                        this.handleNodeChange(disco);
                    }
                }
            } catch (Exception e) {
                ServerApp.log.warn("Failed fixing of removed/ignored device group inconsistencies.");
            }
        }

        // Both reset switches do their work and exit with status 0 before the stats store, marks
        // table and HTTP side are set up.
        if (ServerApp.resetUsers) {
            this.resetUserSessions();
            System.exit(0);
        }

        if (ServerApp.resetPasswords) {
            this.resetAdminPassword();
            System.exit(0);
        }

        if (this.statsStore == null) {
            this.statsStore = new StatExtentStore(app);
            this.statsStore.init();
        }

        app.marksTable = new ConfigBackupTable();
        // Ids continue from the larger of 1 and the table's index count; an empty table gives
        // lastMarkId 1, so the first backup gets mark id 2.
        app.lastMarkId = Math.max(1, app.marksTable.getIndexCount());
        if (newDb) {
            // Only a fresh database is written out here, sorted; loaded nodes are already stored.
            this.saveAllNodes(app.nodeTable, this.sortNodes(app.getAllNodes()));
        }

        app.log(app.devices.size() + " devices loaded");

        this.startTime = TimeUtils.timestampNow();
        Iterator deviceIt = app.devices.iterator();

        while (deviceIt.hasNext()) {
            Device dev = (Device) deviceIt.next();
            // Clears stale status messages left by busy or upgrading states from the previous run,
            // and rebuilds monitored items for online or offline devices.
            if (dev.isBusy() || dev.isUpgrading()) {
                dev.statusMessage = null;
            }

            if (dev.isOnlineOrOffline()) {
                dev.rebuildItems();
                dev.refresh();
            }
        }

        Iterator userIt = app.getUsers().iterator();

        User userDoc;
        while (userIt.hasNext()) {
            userDoc = (User) userIt.next();
            // Users still flagged as logged in from the previous run are persisted, then marked
            // logged out with a session count of 0.
            if (userDoc.loggedIn) {
                this.handleNodeChange(userDoc);
                userDoc.loggedIn = false;
                userDoc.sessionCount = 0;
            }
        }

        File setupProps;
        // The setup file is consumed only when the database is created; on later starts it is
        // overwritten and deleted unread.
        if (!newDb) {
            setupProps = new File("server_setup.properties");
            if (setupProps.exists()) {
                overwriteAndDelete(setupProps);
            }
        }

        app.settings.validate();
        // Each hardware-info store comes from its file, or from a new empty instance when the file
        // is absent.
        this.regdomains = (RegdomainRepository) loadOrCreate(new File("db/ac_regdomains.db"), RegdomainRepository.class);
        this.boardInfos = (BinaryBlobStore) loadOrCreate(new File("db/ac_boardinfos.db"), BinaryBlobStore.class);
        // Writes either store only if its dirty flag is set.
        this.saveHwInfo();
        this.heartbeatQueue = new Message3();
        // An override port on the command line replaces the reporting port and is persisted with
        // updateNode.
        if (ServerApp.httpPortOverride != null) {
            if (ServerApp.httpPortOverride != null) {
                app.settings.reportingPort = ServerApp.httpPortOverride;
            }

            app.updateNode(app.settings);
        }

        // If the stress-test group already exists, its devices go back to unmanaged status so that
        // monitoring starts from scratch.
        HardwareItem groupToResetStats = this.findRootDeviceGroup();
        if (groupToResetStats != null) {
            this.resetDeviceGroup(groupToResetStats);
        }

        // A paused server gets an empty monitor set instead of the event queue; both event
        // handlers are told to evict on save.
        app.handlerState = app.paused
                ? new EmptyMonitorSet()
                : new AcEventQueue(app);
        app.handlerState.evictOnSave = true;
        app.layoutHandler = new AcEventStore(app);
        app.layoutHandler.evictOnSave = true;
        (new Thread(new StartupWorker(this, app))).start();

        HeartbeatGenerator gpt;
        // Generation mode: with startTime 1000000 and offset 3600, heartbeats are generated from
        // 996400 to 1000000 in steps of statsGenerationStep, and then the process exits.
        if (ServerApp.generateStats) {
            int generationStart;
            TimelineSegment.fixedTime = generationStart = this.startTime - ServerApp.statsGenerationOffset;
            app.handlerState.loaded = true;
            app.handlerState.load();
            app.handlerState.reset();
            app.handlerState.load();
            gpt = new HeartbeatGenerator();
            gpt.attach(app);
            gpt.generateBulkHeartbeats(generationStart, this.startTime, ServerApp.statsGenerationStep);
            System.exit(0);
        }

        ServerSettings currentSettings = app.getSettings();
        // A poll interval above 300 is clamped, so 600 becomes 300; values of 300 or less are
        // kept.
        if (currentSettings.pollInterval > 300) {
            app.getSettings().pollInterval = 300;
        }
    }

    /**
     * Every child of the group is cast to Device. Online or offline ones go back to status 1 with
     * no subscription or items; deferFlush batches their writes, and the finally block flushes
     * once even after a failure.
     */
    private void resetDeviceGroup(final HardwareItem groupToResetStats) {
        app.nodeTable.deferFlush = true;

        try {
            Iterator childIt = groupToResetStats.getChildren().iterator();

            while (childIt.hasNext()) {
                Node2 node = (Node2) childIt.next();
                Device dev = (Device) node;
                if (dev.isOnlineOrOffline()) {
                    dev.status = 1;
                    dev.children2.clear();
                    dev.clearItems();
                    dev.status = 1;
                    dev.statusMessage = null;
                    this.handleNodeChange((Node2) dev);
                }
            }
        } finally {
            app.nodeTable.deferFlush = false;
            app.nodeTable.flush();
        }

    }

    /**
     * Reads an existing file with format argument 1; otherwise builds an empty instance through
     * the no-argument constructor, wrapping any construction failure in RuntimeException.
     */
    private static Object loadOrCreate(final File f, final Class c) {
        if (f.exists()) {
            return BinarySerializer.readObject(f, 1);
        } else {
            try {
                return c.newInstance();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final List getAllowedClients() {
        return allowedClients;
    }

    /**
     * Resets only the direct User children of the users root to their defaults, persists each, and
     * flushes the node table once at the end.
     */
    private void resetUserSessions() {
        Node2 pseudoRoot = app.getUsersRoot();
        Iterator childIt = pseudoRoot.getChildren().iterator();

        while (childIt.hasNext()) {
            Node2 item = (Node2) childIt.next();
            if (item instanceof User) {
                User user = (User) item;
                user.initDefaults();
                this.handleNodeChange((Node2) user);
            }
        }

        app.nodeTable.flush();
    }

    /**
     * Sets the default password for every user whose role has full access, then saves the user
     * store once after the loop.
     */
    private void resetAdminPassword() {
        ServerApp.log.info("Password reset to defaults initiated.");
        Node2 pseudoRoot = app.getUsersRoot();
        Iterator childIt = pseudoRoot.getChildren().iterator();

        while (childIt.hasNext()) {
            Node2 item = (Node2) childIt.next();
            if (item instanceof User) {
                User user = (User) item;
                UserRole security = user.role;
                if (security.hasFullAccess()) {
                    this.userStore.setPassword(user.name, "ubnt");
                    ServerApp.log.info("Resetting password for user " + user.name);
                }
            }
        }

        this.userStore.save();
        ServerApp.log.info("Password reset completed. Remove --resetAdminPassword argument and restart server.");
    }

    @Override
    public final int getProtocolVersion() {
        return app.nextId();
    }

    /**
     * Sorts the given list in place with NodeComparator and returns the same list.
     */
    private List sortNodes(final List src) {
        Collections.sort(src, new NodeComparator(this));

        return src;
    }

    /**
     * Serializes each node and writes it under its own id as the record number; the log reports
     * the count and the elapsed milliseconds.
     */
    private void saveAllNodes(final NodesDbTool dt, final List nodes) {
        app.log("\nsaving all nodes...");
        long s = System.currentTimeMillis();
        int count = 0;

        for (Iterator nodeIt = nodes.iterator(); nodeIt.hasNext(); ++count) {
            Node2 node = (Node2) nodeIt.next();
            ByteBuffer2 buf = BinarySerializer.serializeToBuffer(node);
            dt.writeRecord(node.id, buf);
        }

        app.log("all " + count + " nodes saved  in " + (System.currentTimeMillis() - s));
    }

    /**
     * Records are numbered from 1, so with an index count of 3 the chunks read are 1, 2 and 3; the
     * result is sorted with sortNodes.
     */
    private List loadNodes(final NodesDbTool dt) {
        List nodes = new ArrayList();
        if (dt.isEmpty()) {
            return nodes;
        } else {
            int recordCount = dt.getIndexCount();

            for (int nodeId = 0; nodeId != recordCount; ++nodeId) {
                byte[] nodeBuf = dt.readChunk(nodeId + 1);
                // A null or single-byte chunk is skipped instead of deserialized.
                if (nodeBuf != null && nodeBuf.length != 1) {
                    nodes.add((Node2) BinarySerializer.readObject(nodeBuf));
                }
            }

            return this.sortNodes(nodes);
        }
    }

    /**
     * The five methods from here delegate device registration entries to statsStore: find,
     * release, refresh, getOrCreate and save.
     */
    @Override
    public final DeviceEntry getDevice(final int devId) {
        return this.statsStore.find(devId);
    }

    @Override
    public final void getPath(final int devId) {
        this.statsStore.release(devId);
    }

    @Override
    public final void jumpTo(final int devId) {
        this.statsStore.refresh(devId);
    }

    @Override
    public final DeviceEntry select(final int devId) {
        return this.statsStore.getOrCreate(devId);
    }

    @Override
    public final void addItem(final DeviceEntry dev) {
        this.statsStore.save(dev);
    }

    /**
     * Broadcasts a status change for the device, stamped with the current time and carrying the
     * given from and to values and the format string.
     */
    @Override
    public final void setRange(final int devId, final int fromTime, final int toTime, final String fmt) {
        app.broadcast(new StatusChangeEvent(devId, TimeUtils.timestampNow(), fromTime, toTime, fmt));
    }

    /**
     * Listens on one port when the reporting and client ports are equal, such as 9081 and 9081
     * giving [9081], and on both otherwise; the client registry is set to the client port.
     */
    private void applyTimeSettings() {
        int[] ports;
        ports = app.settings.clientPort == app.settings.reportingPort
                ? new int[]{app.settings.reportingPort}
                : new int[]{app.settings.reportingPort, app.settings.clientPort};

        this.httpDaemon.ports = ports;
        this.clientRegistry.port = app.settings.clientPort;
    }

    /**
     * Three cases. A real device with info gets its status, and when online or offline its
     * subscription and cloned fields and values, copied into info. A simulated device given null
     * restores status and subscription from its stored gateway info. A simulated device with info
     * copies the stored state into info. Afterwards info is stored, persisted and passed to the
     * stats generator.
     */
    @Override
    public final void setGatewayInfo(final int devId, final TrafficLimits info) {
        Device dev = app.getDevice(devId);
        TrafficLimits gateway;
        if (!dev.isSimulated() && info != null) {
            info.state = dev.status;
            if (dev.isOnlineOrOffline()) {
                info.subscriptionId = dev.getSubscriptionId();
                info.subscriptionFields = BinarySerializer.cloneList(dev.children2);
                info.fieldValues = BinarySerializer.cloneList(dev.entries);
            }
        } else if (dev.isSimulated() && info == null) {
            gateway = dev.gatewayInfo;
            int state = gateway.state;
            dev.status = state;
            if (dev.isOnlineOrOffline()) {
                dev.setSubscriptionId(gateway.subscriptionId);
                dev.children2 = BinarySerializer.cloneList(dev.children2);
                dev.entries = BinarySerializer.cloneList(dev.entries);
                dev.rebuildItems();
                dev.refresh();
            }
        } else if (dev.isSimulated() && info != null) {
            gateway = dev.gatewayInfo;
            int stateBak = gateway.state;
            info.state = stateBak;
        }

        dev.gatewayInfo = info;
        this.handleNodeChange((Node2) dev);
        this.statsGenerator.addDevice(dev);
    }

    /**
     * Signal entry point: the first signal name is recorded and shutdown starts; while
     * pendingSignal is set, later signals are only logged.
     */
    public final void logMessage(final String msg) {
        app.log("\n\n *** Handling signal " + msg + " ***");
        if (this.pendingSignal != null) {
            app.log("signal handler is already active, skipping signal " + msg);
        } else {
            this.pendingSignal = msg;
            this.shutdown();
        }

    }

    /**
     * One-off discovery at startup; known MACs are skipped, and each new device is added under a
     * leaf container inside the discovered group.
     */
    private void runInitialDiscoveryScan() {
        app.log("running initial discovery auto-scan...");
        ServerSettings discovery = app.settings;
        // Bit 0 is set and persisted before scanning; start() checks this bit, so the scan does
        // not run again on later starts.
        discovery.flags |= 1;
        this.handleNodeChange((Node2) app.settings);
        List devices = DeviceDiscovery2.discover(3000, new DeviceDiscovery(this));
        ProviderLink ppv = app.findLeafChild(app.discoveredGroup);
        Map discoveredDevices = new HashMap();
        int discoveryTime = TimeUtils.timestampNow();
        Iterator deviceIt = devices.iterator();

        while (deviceIt.hasNext()) {
            Device disco = (Device) deviceIt.next();
            if (app.findDeviceByMac(disco.getMac()) == null) {
                // The container is created only when the first unknown device appears and there is
                // no leaf child to reuse.
                if (ppv == null) {
                    ppv = new ProviderLink();
                    ppv.setParent(app.discoveredGroup);
                    this.addNodeAt((Node2) ppv, -1);
                }

                // New devices start at status 1 on port 22 with auth mode 0 and device type 2,
                // stamped with one shared discovery time.
                disco.setAuthMode(0);
                disco.status = 1;
                disco.setPort(22);
                disco.setDeviceType(2);
                disco.setDiscoveryGroupId(app.discoveredGroup.id);
                disco.setParent((Node2) ppv);
                disco.setDiscoveryTime(discoveryTime);
                addNodeAt((Node2) disco, -1);
                // The value 0 is the old state used in the status event below.
                discoveredDevices.put(disco.id, 0);
            }
        }

        ActionBatch batch = new ActionBatch();
        Iterator idIt = discoveredDevices.keySet().iterator();

        while (idIt.hasNext()) {
            Integer devId = (Integer) idIt.next();
            int state = (Integer) discoveredDevices.get(devId);
            // Each new device gets a status change from 0 to 1 in a single batch.
            batch.add(new StatusChangeEvent(devId, TimeUtils.timestampNow(), state, 1, (String) null));
        }

        app.broadcast(batch);
        app.discoveredGroup.invalidateAll();
        // Relayout after the group changes, so clients receive the new positions.
        this.relayoutTopology();
        app.log("initial discovery auto-scan found " + devices.size() + " device(s)");
    }

    /**
     * Must run after the constructor. The order is: templates, stale tasks, signals, event
     * handlers, discovery, worker threads, trackers, then the HTTP side, and topology updates
     * last.
     */
    @Override
    public final void start() {
        TaskTemplatesFolder holder = app.getTaskTemplatesFolder();
        Iterator templateIt = holder.getChildren().iterator();

        // Adds an email notification template only when the iteration finds no EmailNotification
        // among the template folder's children.
        while (true) {
            if (!templateIt.hasNext()) {
                EmailNotification enfTpl = new EmailNotification();
                enfTpl.setTemplate(true);
                enfTpl.setName("Email Notification Task");
                enfTpl.setParent(holder);
                this.addNodeAt((Node2) enfTpl, -1);
                break;
            }

            if (templateIt.next() instanceof EmailNotification) {
                break;
            }
        }

        Iterator taskIt = app.getTasksFolder().findAll(DeviceTask2.class).iterator();

        // A task still marked as running from the previous run is closed with status 4, result 3
        // and an end time equal to its start time, then moved to the finished folder.
        while (taskIt.hasNext()) {
            DeviceTask2 task = (DeviceTask2) taskIt.next();
            if (task.isRunning()) {
                task.setStatus(4);
                task.setResult(3);
                task.setMessage("Canceled due to server restart");
                task.setEndedTime(task.getStartedTime());
                app.moveTask(task, app.getFinishedFolder());
            }
        }

        // Each signal has its own try, so a platform without one signal still gets the others; the
        // outer catch covers any other failure in setting up handlers.
        try {
            try {
                Signal.handle(new Signal("TERM"), new TermSignalHandler(this));
                SignalHandler2.log("TERM signal handler setup OK");
            } catch (IllegalArgumentException e) {
                SignalHandler2.log("No SIGTERM handling on this platform");
            }

            try {
                Signal.handle(new Signal("INT"), new InterruptSignalHandler(this));
                SignalHandler2.log("INT signal handler setup OK");
            } catch (IllegalArgumentException e) {
                SignalHandler2.log("No SIGINT handling on this platform");
            }

            try {
                Signal.handle(new Signal("HUP"), new HupSignalHandler(this));
                SignalHandler2.log("HUP signal handler setup OK");
            } catch (IllegalArgumentException e) {
                SignalHandler2.log("No SIGHUP handling on this platform");
            }
        } catch (Throwable e) {
            ServerApp.log.error("failed to setup siganl handling for server-process: " + e);
        }

        StartMonitoringTask.addProbes(new ArrayList(), 0, 0, 0, app, null);
        if (!app.simulationMode) {
            UpConnectServer.start(app);
        }

        // Both event handlers are registered with the app before being opened.
        app.registerHandler((MapEvent) app.layoutHandler);
        app.registerHandler((MapEvent) app.handlerState);
        app.handlerState.onOpen();
        app.layoutHandler.onOpen();
        if (app.getSettings().isSyslogEnabled()) {
            this.syslogTracker = new SyslogTracker(app);
            this.syslogTracker.start2();
        }

        // Captured once here; connectClient sends it to each client as the snapshot revision.
        app.nodeStoreStart = app.handlerState.getDatabaseSize();
        // The scan runs only when enabled and while bit 0 of the settings flags is clear.
        if (ServerApp.initialDiscovery
                && (app.settings.flags & 1) == 0) {
            this.runInitialDiscoveryScan();
        }

        // Starts the stats generator, then two worker threads built around this server.
        this.statsGenerator.start(app);
        (new Thread(new HeartbeatDistributor(this))).start();
        (new Thread(new DevStatsDistributor(this))).start();
        // Alerts, health, task and reconnect services run only outside simulation mode; the
        // reconnect thread is kept on the scheduler, and the settings are applied last.
        if (!app.simulationMode) {
            app.alertsTracker = new AlertsTracker(app);
            app.alertsTracker.init();
            app.healthTracker = new HealthTracker(app);
            app.healthTracker.start(this.startTime);
            app.taskScheduler = new TaskScheduler(app);
            app.taskScheduler.init();
            app.reconnectScheduler = new ReconnectScheduler(app);
            app.alertsTracker.start();
            (new Thread(app.healthTracker)).start();
            (new Thread(app.taskScheduler)).start();
            ReconnectScheduler reconnect = app.reconnectScheduler;
            reconnect.thread = new Thread(reconnect);
            reconnect.thread.start();
            (new Thread(new MaintenanceTask(this))).start();
            app.settings.apply();
        }

        // The HTTP daemon gets the monitor and a diagnostic page, plus the API and forms handlers
        // when those are enabled.
        this.httpDaemon = new HttpDaemon();
        this.monitor = new ServerMonitor(app, this);
        this.httpDaemon.addHandler(this.monitor);
        this.httpDaemon.addHandler(new DiagnosticPageHandler(this.httpDaemon,
                new ProcessInspector("server")));
        if (ServerApp.enableApi) {
            this.httpDaemon.addHandler(new ApiRequestHandler(app));
        }

        if (app.getSettings().isFormsEnabled()) {
            this.httpDaemon.addHandler(this.forms = new Forms(app));
        }

        // Client calls are routed by the key "ac" to this object; the registry's handler map is
        // changed under its own lock.
        this.clientRegistry = new ClientRegistry(this.httpDaemon, app.userStore,
                app.settings.clientPort);
        // applyTimeSettings writes into clientRegistry, so it must run after the registry is
        // created.
        this.applyTimeSettings();
        synchronized (this.clientRegistry.handlers) {
            this.clientRegistry.handlers.put("ac", this);
        }
        // With this switch the stored listen addresses are emptied and persisted before the
        // listeners start.
        if (ServerApp.clearAllowedClients) {
            app.settings.listenAddresses.clear();
            app.updateNode(app.settings);
        }

        // The daemon starts on the listen addresses and returns the address list kept in
        // allowedClients.
        this.allowedClients = this.httpDaemon.start3(app.getSettings().listenAddresses);
        (new Thread(new PostStartupTask(this))).start();
        app.log("Server startup finished in " + (System.currentTimeMillis() - ServerApp.startTimeMillis) + " milliseconds");
        // A null list makes updateTopology consider every device.
        this.updateTopology((List) null);
    }

    /**
     * Looks up the user bound to the calling thread's token; the result is null when the token
     * never logged in.
     */
    private User currentUser() {
        User user;
        synchronized (this.sessionByToken) {
            Object token = IoUtil.currentToken();
            user = (User) this.clientByToken.get(token);
        }
        return user;
    }

    /**
     * Falls back to the first registered session when the caller's token has none and any session
     * exists; otherwise the result is null.
     */
    private Message2 currentClientHandler() {
        Message2 result;
        synchronized (this.sessionByToken) {
            Object token = IoUtil.currentToken();
            result = (Message2) this.sessionByToken.get(token);
        }
        if (result == null && app.sessions.size() != 0) {
            result = (Message2) app.sessions.get(0);
        }

        return result;
    }

    /**
     * The session is captured now because the token belongs to the calling thread; the queue
     * consumer runs on another thread.
     */
    @Override
    public final void requestDevStatsSegments(final byte[] message) {
        PendingChunk ci = new PendingChunk((byte) 0);
        ci.data = message;
        ci.session = this.currentClientHandler();
        this.devStatsQueue.add(ci);
    }

    /**
     * Does nothing when the mark or the caller's session is missing. The regdomains sent are only
     * those for the device's country, and missing board info fails the call with an exception.
     */
    @Override
    public final void sendMarkToClient(final int markId, final boolean needScript, final boolean needBoardInfo) {
        Mark mark = this.getMark(markId);
        Message2 cch = this.currentClientHandler();
        if (mark != null && cch != null) {
            Device dev = app.getDevice(mark.deviceId);
            byte[] binBoardInfo = null;
            RegdomainRepository regDomainInfoStore = null;
            if (needScript) {
                regDomainInfoStore = new RegdomainRepository();
                regDomainInfoStore.mergeFromCountry(this.regdomains, dev.getCountryCode());
            }

            if (needBoardInfo) {
                binBoardInfo = this.boardInfos.getBlob(dev.getTempLabel());
                if (binBoardInfo == null) {
                    throw new RuntimeException("board info is missing for device " + dev);
                }
            }

            cch.onFileData(mark.deviceId, markId, mark.configData, binBoardInfo, regDomainInfoStore);
        }

    }

    /**
     * Mark configs are keyed by the mark id as a string, regdomains are merged by country, and
     * each board name's blob is copied once, with the dirty flag set when one is added.
     */
    @Override
    public final StateSnapshot createSnapshot(final List markIds, final List regDomains, final List boards) {
        StateSnapshot s = new StateSnapshot();
        Iterator markIt = markIds.iterator();

        while (markIt.hasNext()) {
            Integer markId = (Integer) markIt.next();
            s.values.put(String.valueOf(markId), this.getMark(markId.intValue()).configData);
        }

        Iterator rdIt = regDomains.iterator();

        while (rdIt.hasNext()) {
            String rd = (String) rdIt.next();
            s.settings.mergeFromCountry(this.regdomains, rd);
        }

        Iterator boardIt = boards.iterator();

        while (boardIt.hasNext()) {
            String boardName = (String) boardIt.next();
            BinaryBlobStore target = s.counters;
            if (!target.blobs.containsKey(boardName)) {
                target.blobs.put(boardName, this.boardInfos.getBlob(boardName));
                target.dirty = true;
            }
        }

        return s;
    }

    /**
     * True only when the user exists, the password matches, and the user's role has full access.
     */
    private boolean checkUserPassword(final String login, final String password) {
        User user = app.findUser(login);
        if (user == null) {
            return false;
        } else if (!this.userStore.checkPassword(login, password)) {
            return false;
        } else {
            UserRole sec = user.role;
            return sec.hasFullAccess();
        }
    }

    /**
     * Returns the first child of the root node whose name equals the stress-test group name, cast
     * to HardwareItem, or null when none matches.
     */
    private HardwareItem findRootDeviceGroup() {
        Node2 pseudoRoot = app.getRootNode();
        Iterator childIt = pseudoRoot.getChildren().iterator();

        Node2 item;
        do {
            if (!childIt.hasNext()) {
                return null;
            }

            item = (Node2) childIt.next();
        } while (!item.getName().equals(ServerApp.stressTestGroupName));

        return (HardwareItem) item;
    }

    /**
     * Creates the stress-test group if needed and tops it up to numDevices children. Node writes
     * and stats registration are batched, and the finally block turns batching off and flushes
     * once.
     */
    private HardwareItem createStressTestDevices(final int numDevices) {
        HardwareItem rootDevGroup;
        try {
            app.nodeTable.deferFlush = true;
            this.statsStore.setBatchMode(true);
            rootDevGroup = this.findRootDeviceGroup();
            if (rootDevGroup == null) {
                DeviceGroup newGroup = new DeviceGroup();
                newGroup.setDeviceType(0);
                newGroup.setGroupName(ServerApp.stressTestGroupName);
                newGroup.setParent(app.getRootNode());
                newGroup.setFlags(true, true);
                this.addNodeAt((Node2) newGroup, -1);
                rootDevGroup = this.findRootDeviceGroup();
            }

            int devCount = 0;

            // Only the shortfall is created: a group with 40 devices and a target of 100 gets 60
            // new ones; a full group gets none and skips relayout.
            while (rootDevGroup.getChildren().size() < numDevices) {
                Device dev = new Device();
                dev.setPriority2("NanoStation2");
                dev.setPriority2("NS2");
                dev.setFirmware("XM-v5.5.build12536");
                dev.setSsid("STEST-SSID");
                dev.setHost("stress-test-node-" + rootDevGroup.getChildren().size());
                dev.setIp("11.11.11.11");
                // Children 0, 50, 100 and so on get op mode 3, and all others mode 2.
                dev.setWlanOpMode(rootDevGroup.getChildren().size() % 50 == 0
                        ? 3
                        : 2);
                dev.setMac(this.generateUniqueMac());
                dev.setParent((Node2) rootDevGroup);
                dev.setNew(true);
                dev.setUpgradePending(false);
                dev.setReachable(true);
                dev.resetAt(true, true);
                this.addNodeAt((Node2) dev, -1);
                // Each new device gets a generated key stored as its password in its stats entry.
                String key = ActionBatchHolder.generateKey();
                this.setDevicePassword(dev.id, key);
                ++devCount;
            }

            app.notice("Generated " + devCount + " stresstest devices");
            if (devCount > 0) {
                app.notice("layouting topology ...");
                this.relayoutTopology();
            }
        } finally {
            this.statsStore.setBatchMode(false);
            app.nodeTable.deferFlush = false;
            app.nodeTable.flush();
        }

        return rootDevGroup;
    }

    /**
     * Builds the MAC from the prefix plus three bytes of a random int, lowest byte first, so
     * 0x00123456 yields the hex of 0x56, 0x34 and 0x12 joined by colons; it draws again while the
     * MAC is already in use.
     */
    private String generateUniqueMac() {
        String mac;
        do {
            int id = this.random.nextInt();
            mac = ServerApp.macPrefix + IoUtil.byteToHex((byte) id) + ":"
                    + IoUtil.byteToHex((byte) (id >> 8)) + ":"
                    + IoUtil.byteToHex((byte) (id >> 16));
        } while (app.findDeviceByMac(mac) != null);

        return mac;
    }

    /**
     * Returns null on failed authentication. Otherwise each device in the group is set to managed
     * status with fresh probes and a subscription id one higher, and a heartbeat sender is built
     * from its registration key.
     */
    @Override
    public final List startStressTest(final String u, final String p, int numDevices) {
        boolean authenticated = this.checkUserPassword(u, p);
        if (!authenticated) {
            return null;
        } else {
            HardwareItem rootDevGroup = this.createStressTestDevices(numDevices);
            int stateTime = TimeUtils.timestampNow();
            ActionBatch batch = new ActionBatch();
            ArrayList heartBeatSenders = new ArrayList();
            app.notice(
                    "Initiating stress-testing on " + numDevices + " devices");
            Iterator childIt = rootDevGroup.getChildren().iterator();

            while (childIt.hasNext()) {
                Node2 node = (Node2) childIt.next();
                Device dev = (Device) node;
                dev.status = 2;
                dev.stateTime = stateTime;
                ArrayList items = new ArrayList();
                int interval = app.getSettings().getStatsInterval(dev);
                StartMonitoringTask.addProbes(items, interval, interval, 2,
                        app, dev.getPlatform());
                int seq = dev.getSubscriptionId() + 1;
                dev.children2 = items;
                dev.setSubscriptionId(seq);
                dev.rebuildItems();
                dev.setErrorCount(0);
                dev.setWarningCount(0);
                dev.clearAlerts();
                dev.status = 2;
                dev.computeStatusFlags();
                Command x = new Command(dev.id);
                x.entries = dev.children2;
                x.children = dev.entries;
                x.tagIds = dev.getTagIds();
                x.state = dev.status;
                x.offsetX = dev.getTopLeft().longitude; x.offsetY = dev.getTopLeft().latitude;
                x.countryCode = dev.getCountryCode();
                x.subscriptionId = dev.getSubscriptionId();
                x.positionX = dev.getPosition().x;
                x.positionY = dev.getPosition().y;
                x.boardName = dev.getTempLabel();
                x.forceWrite = true;
                batch.add(x);
                String reg = this.statsStore.find(dev.id).getKey();
                if (reg == null) {
                    app.log("ooops noak on " + dev);
                }

                heartBeatSenders.add(new HeartbeatSender(dev, RadioConfigHelper.decodeKey(reg)));
                // The loop stops after numDevices devices, even if the group holds more.
                --numDevices;
                if (numDevices <= 0) {
                    break;
                }
            }

            // The broadcast's node writes are batched and flushed once in the finally block.
            try {
                app.nodeTable.deferFlush = true;
                app.broadcast(batch);
            } finally {
                app.nodeTable.deferFlush = false;
                app.nodeTable.flush();
            }

            return heartBeatSenders;
        }
    }

    @Override
    public final void authenticateAdmin(final String login, final String password) {
        if (!this.checkUserPassword(login, password)) {
            return;
        }
    }

    /**
     * The caller's session is looked up on this thread before the job moves to a new one, because
     * the token lookup depends on the calling thread.
     */
    @Override
    public final void runClientJob() {
        final Message2 handler = this.currentClientHandler();
        (new Thread(new ClientJobRunner(this, handler))).start();
    }

    /**
     * Sends a test mail with the given SMTP settings and returns null on success, or a user-facing
     * message on failure.
     */
    @Override
    public final String testEmailSettings(final ServerSettings s, final String testEmail, final String password) {
        try {
            EmailNotification test = new EmailNotification();
            test.smtpOverride = s;
            test.fromAddress = testEmail;
            test.toAddress = password;
            test.subject = "Testing SMTP settings";
            test.text = "Email was sent successfully!";
            test.execute();
            return null;
        } catch (Throwable e) {
            // Walks to the innermost cause; its message picks the text, for example one containing
            // "timed out" gives the connection time-out message.
            Throwable err = e;

            while (err.getCause() != null) {
                err = err.getCause();
            }

            String actualMsg = err.getMessage();
            String msg = "Email sending failed. Please verify the settings are correct.";
            if (actualMsg != null && actualMsg.lastIndexOf("AuthenticationFailedException") != -1) {
                msg = "Email sending failed: authentication error. Please verify credentials.";
            } else if (actualMsg != null && actualMsg.lastIndexOf("timed out") != -1) {
                msg = "Email sending failed: time out while connecting to SMTP server.";
            }

            return msg;
        }
    }

    /**
     * True at the first device that is not online or offline, lacks hardware info, or has no
     * configuration mark yet, which shows as getFlagsK being 0.
     */
    @Override
    public final boolean hasUnpreparedDevices(final List deviceIds) {
        Iterator idIt = deviceIds.iterator();

        while (idIt.hasNext()) {
            Integer id = (Integer) idIt.next();
            Device dev = app.getDevice(id.intValue());
            if (!dev.isOnlineOrOffline()) {
                return true;
            }

            if (!this.hasHwInfo(id.intValue()) || dev.getFlagsK() == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void flushRegistrations() {
        this.statsStore.flush();
    }

    @Override
    public final Map getStats(final byte[] hash) {
        return app.layoutHandler.loadEvents(hash);
    }

    @Override
    public final Message3 getHeartbeatQueue() {
        return this.heartbeatQueue;
    }

    /**
     * Each store is written under its own monitor and only when dirty, then marked clean; a clean
     * store causes no file write.
     */
    @Override
    public final void saveHwInfo() {
        synchronized (this.regdomains) {
            if (this.regdomains.dirty) {
                app.log("saving regdomains...");
                BinarySerializer.writeObject(new File("db/ac_regdomains.db"), this.regdomains, 1);
                this.regdomains.dirty = false;
            }
        }

        synchronized (this.boardInfos) {
            if (this.boardInfos.dirty) {
                app.log("saving boardinfos...");
                BinarySerializer.writeObject(new File("db/ac_boardinfos.db"), this.boardInfos, 1);
                this.boardInfos.dirty = false;
            }
        }
    }

    @Override
    public final RegdomainRepository getRegDomains() {
        return this.regdomains;
    }

    /**
     * Needs regdomains for the device and a known board name whose blob is stored; a null board
     * name gives false.
     */
    @Override
    public final boolean hasHwInfo(final int devId) {
        Device dev = app.getDevice(devId);
        return !this.regdomains.hasRegDomains(dev) || dev.getTempLabel() == null
                ? false
                : this.boardInfos.containsBlob(dev.getTempLabel());
    }

    /**
     * Runs one shell command on the device that picks the first existing config source and gzips
     * its output, then unzips it here. A nonzero exit or any exception gives null, and the session
     * is closed in every case.
     */
    private byte[] fetchDeviceConfig(final int devId) {
        Device dev = this.app.getDevice(devId);
        DeviceSession sb = new DeviceSession(dev, this.app);

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int exitCode = sb
                    .execute("sh -c \"if [ -f /usr/bin/backupcfg ]; then /usr/bin/backupcfg encode; else if [ -f /tmp/running.cfg ]; then cat /tmp/running.cfg; else cat /tmp/system.cfg; fi; fi\" | gzip -c", bos, new ByteArrayOutputStream(), 20000);
            if (exitCode != 0) {
                return null;
            }

            byte[] data = bos.toByteArray();
            return IoUtil.gunzip(data);
        } catch (Exception e) {
            this.app.logError("Failed fetching device configuration", e);
            return null;
        } finally {
            sb.close();
        }
    }

    /**
     * Each entry records the device's current mark id and that mark's firmware; the set is then
     * stamped and stored under the current device tags node.
     */
    @Override
    public final int createBackupSet(final Backup backupSet) {
        backupSet.setParent(app.getCurrentDeviceTags());
        Iterator entryIt = backupSet.entries.iterator();

        while (entryIt.hasNext()) {
            Device3 ds = (Device3) entryIt.next();
            ds.markId = app.getDevice(ds.deviceId).getFlagsK();
            ds.firmwareVersion = this.getMark(ds.markId).firmwareVersion;
        }

        backupSet.time = TimeUtils.timestampNow();
        this.addNodeAt(backupSet, -1);

        return backupSet.id;
    }

    /**
     * Stores a new mark for the device and updates it; callers broadcast the returned event. The
     * marksTable lock makes mark ids and writes one at a time.
     */
    private ConfigureEvent backupDevice(final Device dev, final int cause,
            final int ts, final byte[] configBody, final int actualCfgCrc) {
        ConfigureEvent event;
        synchronized (app.marksTable) {
            app.log("---------- backing up configuration for device " + dev
                            + " flags " + cause + " -----------");
            Mark mark = new Mark(dev.id, ts, IoUtil.gzip(configBody, 0, configBody.length));
            // Pre-increment makes the first mark after an empty table get id 2, since lastMarkId
            // starts at 1 or more.
            mark.id = ++app.lastMarkId;
            // The country code comes from the uploaded config; a config without that key gets the
            // fixed fallback below.
            mark.countryCode = (String) RadioConfigHelper.parseKeyValues(configBody).get("radio.1.countrycode");
            if (mark.countryCode == null) {
                mark.countryCode = "840";
            }

            mark.crc = actualCfgCrc;
            mark.firmwareVersion = dev.getFirmware();
            String automationMessage = "";
            // A device with an earlier mark links it as parent, building a chain of backups.
            if (dev.getFlagsK() > 0) {
                mark.parentId = dev.getFlagsK();
                Mark parentMark;
                // A change description is built only for cause 2 when the parent mark can be read.
                if (cause == 2 && (parentMark = this.getMark(dev.getFlagsK())) != null) {
                    automationMessage = Mark.describeChanges(IoUtil.gunzip(parentMark.configData), configBody);
                }
            }

            // The mark is written before the device points to it; afterwards the device carries
            // the new CRC, mark id, time and firmware.
            app.marksTable.writeRecord(mark.id, BinarySerializer.serializeToBuffer(mark));
            dev.setFlagsN(actualCfgCrc);
            dev.setFlagsK(mark.id);
            dev.setLastConfigTime(ts);
            dev.setFirmware(mark.firmwareVersion);
            event = new ConfigureEvent(mark.id, actualCfgCrc,
                    automationMessage, cause, ts, dev.id);
        }

        return event;
    }

    /**
     * Returns null when the table has no chunk for the id.
     */
    @Override
    public final Mark getMark(final int markId) {
        byte[] b = app.marksTable.readChunk(markId);
        return b == null ? null
                : (Mark) BinarySerializer.readObject(b);
    }

    /**
     * Events from unknown MACs are only logged.
     */
    @Override
    public final void handleDeviceEvent(final DeviceRecord ev) {
        ByteBuffer2 buf = new ByteBuffer2(ev.payload);
        Device dev = app.findDeviceByMac(ev.mac);
        if (dev == null) {
            app.log(
                    "\n\nWARNING:: cannot deliver event for device with unrecognized MAC " + ev.mac);
        } else {
            // The payload begins with a subscription id byte and an event code byte.
            int subscrId = buf.readByte();
            int code = buf.readByte();
            int eventTime = TimeUtils.timestampNow();
            DeviceEvent event;
            // Code 3 means the configuration may have changed: it fetches the config and backs it
            // up only when the CRC differs from the stored one.
            if (code == 3) {
                byte[] bin = this.fetchDeviceConfig(dev.id);
                if (bin == null) {
                    return;
                }

                int crc = NetUtils.crc32(bin);
                // An unchanged CRC drops the event without a broadcast.
                if (dev.getFlagsN() == crc) {
                    return;
                }

                event = this.backupDevice(dev, 2, eventTime, bin, crc);
            } else {
                // Only codes 2 and 3 go on; code 2 becomes a reboot event.
                if (code != 2) {
                    return;
                }

                event = new RebootEvent();
            }

            event.time = eventTime;
            event.deviceId = dev.id;
            // Both accepted codes persist the device before the broadcast.
            if (code == 2 || code == 3) {
                app.log("\n\n--------> REBOOT EVENT : " + event.getClass().getName() + "\n\n");
                this.handleNodeChange((Node2) dev);
            }

            app.log("EVENT: cause=" + code + ", subscrId=" + subscrId);
            // Further payload chunks are read only when the event's subscription id matches the
            // device's current subscription.
            if (dev.getSubscriptionId() == subscrId) {
                ChunkReader tag = new ChunkReader(buf);
                int[] op = new int[1];
                if (tag.hasMoreChunks()) {
                    ByteBuffer2 fv = tag.readChunk(op);
                    if (op[0] != 2) {
                        throw new RuntimeException("expected TYPE_FIELD_VALUE chunk, but "
                                + IoUtil.formatHexByte(op[0]) + " received");
                    }

                    int fieldIndex = fv.readByte();

                    MonitoredField fh = (MonitoredField) dev.children2.get(fieldIndex);
                    if (fh == null) {
                        throw new RuntimeException("event field with index " + fieldIndex
                                + " not found in current subscription");
                    }

                    new DummyField();

                    throw new RuntimeException("FIX BELOW");
                }
            }

            app.broadcast(event);
        }
    }

    /**
     * Broadcasts a reboot event stamped with the current time.
     */
    @Override
    public final void sendRebootEvent(final Device dev) {
        app.broadcast(new RebootEvent(dev.id, TimeUtils.timestampNow()));
    }

    /**
     * Applies a pending SSH port change, then compares the device's config CRC with the stored one
     * to decide whether to back it up.
     */
    @Override
    public final void checkConfigChange(final Device dev) {
        ActionBatch batch = new ActionBatch();
        CountedLabel et = dev.location;
        // A positive pending value becomes the device's port and is sent as sshPort; the pending
        // value is then cleared.
        if (et != null && et.isPositive()) {
            dev.location = null;
            dev.setPort(et.value);
            Command x = new Command(dev.id);
            x.sshPort = et.value;
            x.forceWrite = true;
            batch.add(x);
        }

        byte[] bin = this.fetchDeviceConfig(dev.id);
        // When the config cannot be fetched, the method returns before anything is broadcast,
        // including the port command queued above.
        if (bin == null) {
            return;
        }

        int actualCfgCrc = NetUtils.crc32(bin);
        boolean nodeChanged = false;
        // A differing CRC is backed up with cause 2, and the parsed settings are applied to the
        // device; any change is persisted at the end.
        if (dev.getFlagsN() != actualCfgCrc) {
            app.log("config change detected " + dev.getName() + " newCrcActual " + actualCfgCrc + " (declared crc " + dev.getFlagsN() + ")");
            app.log("Actual crc " + Integer.toHexString(actualCfgCrc));
            batch.add(this.backupDevice(dev, 2, TimeUtils.timestampNow(),
                    bin, actualCfgCrc));
            Map parsedConfig = RadioConfigHelper.parseKeyValues(bin);
            NetworkCollector de = new NetworkCollector();
            de.applySystemSettings(parsedConfig, dev);
            nodeChanged = de.changed;
        } else {
            app.log("skipping false-detect of config-changes on " + dev.getName() + ", newCrc"
                            + actualCfgCrc);
        }

        // Only a non-empty batch is broadcast.
        if (batch.hasChildren()) {
            app.broadcast(batch);
        }

        if (nodeChanged) {
            this.handleNodeChange((Node2) dev);
        }

    }

    /**
     * A device with no mark yet is backed up first, then missing board info or regdomains are
     * fetched over a session that the finally block closes.
     */
    @Override
    public final void fetchHwInfo(final Device dev) {
        if (dev.getFlagsK() == 0) {
            byte[] cfgData = this.fetchDeviceConfig(dev.id);
            if (cfgData != null) {
                int crc = NetUtils.crc32(cfgData);
                ConfigureEvent event = this.backupDevice(dev, 2,
                        TimeUtils.timestampNow(), cfgData, crc);
                app.broadcast(event);
            }
        }

        if (!this.hasHwInfo(dev.id)) {
            DeviceSession sb = new DeviceSession(dev, app);

            try {
                boolean needRegdomain = !this.regdomains.hasRegDomains(dev);
                boolean needBoardInfo = !this.boardInfos.containsBlob(dev.getTempLabel());
                String prevBoardName = dev.getTempLabel();
                RadioConfigHelper.fetchHardwareInfo(app, this.regdomains,
                        this.boardInfos, sb, dev, needBoardInfo, needRegdomain,
                        false);
                // A changed board name is persisted; the stores are then saved if the fetch
                // dirtied them.
                if (!IoUtil.equalsNullSafe(prevBoardName, dev.getTempLabel())) {
                    this.handleNodeChange((Node2) dev);
                }

                this.saveHwInfo();
            } finally {
                sb.close();
            }
        }

    }

    /**
     * Parses a discovery reply into a new Device and hands it to the application thread.
     */
    @Override
    public final void handleDiscoveryReply(final DeviceRecord ev) {
        System.out.flush();
        ByteBuffer2 buf = new ByteBuffer2(ev.payload);
        // Two leading bytes are skipped; the 16-bit length that follows includes 4 header bytes,
        // so a length of 40 gives a 36-byte TLV body.
        buf.readByte();
        buf.readByte();
        byte[] tlvBody = new byte[buf.readShort() - 4];
        buf.readBytes(tlvBody, 0, tlvBody.length);
        ByteBuffer2 tlvBuf = new ByteBuffer2(tlvBody);
        Device dev = new Device();

        while (tlvBuf.hasRemaining()) {
            int code = tlvBuf.readByte();
            // Each entry is a type byte, a 16-bit size and the value; the loop stops at an entry
            // with a truncated size or value.
            if (tlvBuf.remaining() < 2) {
                break;
            }

            int size = tlvBuf.readShort();
            if (tlvBuf.remaining() < size) {
                break;
            }

            // val is a view at the current position, so reading from it leaves tlvBuf where it
            // was; skip(size) then moves tlvBuf to the next entry.
            ByteBuffer2 val = new ByteBuffer2(tlvBuf.buffer, tlvBuf.position,
                    size);
            switch (code) {
                case 1:
                    byte[] macBin = new byte[6];
                    val.readBytes(macBin, 0, 6);
                    dev.setMac(NetUtils.macBytesToString(macBin));
                    break;
                // Type 2 holds a MAC and an IPv4 address; only the address is kept.
                case 2:
                    byte[] macBinx = new byte[6];
                    byte[] ipBin = new byte[4];
                    val.readBytes(macBinx, 0, 6);
                    val.readBytes(ipBin, 0, 4);
                    dev.setIp(NetUtils.formatIp(ipBin));
                    break;
                case 3:
                    dev.setFirmware(new String(val.readBytes()).trim());
                    break;
                // Type 10 is read and discarded.
                case 10:
                    val.readShort();
                    break;
                case 11:
                    dev.setHost(new String(val.readBytes()));
                    break;
                case 12:
                    // Type 12's text is passed to setPriority2.
                    dev.setPriority2(new String(val.readBytes()));
                    break;
                case 13:
                    dev.setSsid(new String(val.readBytes()));
                    break;
                case 14:
                    dev.setWlanOpMode(val.readByte());
                    break;
                default:
                    break;
            }

            tlvBuf.skip(size);
        }

        app.log("DEVICE-DISCOVERED-VIA-TCP-REPLAY: " + dev);
        app.invokeLater(new NetworkInterfaceNames(this, dev));
    }

    /**
     * Checks permission, stops listeners, handlers, trackers and syslog, saves state, and releases
     * the lock; the finally block finishes shutdown unless the caller was refused.
     */
    @Override
    public final void shutdown() {
        String userLogin = null;
        boolean denied = false;
        try {
            // Returning here still runs finishShutdown, because denied is still false.
            if (this.app.handlerState == null) {
                return;
            }

            // A signal-initiated shutdown skips the user check; a call with a client token needs a
            // logged-in user whose role has full access.
            if (this.pendingSignal != null) {
                userLogin = "[SIGNAL: " + this.pendingSignal + "]";
            } else if (IoUtil.currentToken() != null) {
                User clnt = this.currentUser();
                if (clnt == null) {
                    denied = true;
                    return;
                }

                if (clnt.role == null) {
                    denied = true;
                    return;
                }

                UserRole cs = clnt.role;
                if (!cs.hasFullAccess()) {
                    denied = true;
                    return;
                }

                userLogin = clnt.name;
            }

            this.app.log("\n\n=== AC2 Server shutdown initiated by "
                    + (userLogin == null ? "signal" : userLogin) + " on "
                    + TimeUtils.nowString() + " ... ===\n");
            (new Thread(new ShutdownWaiter(this))).start();
            // Listeners stop before the handlers close, so no new client work arrives while state
            // is being saved.
            this.httpDaemon.stopped = true;
            this.httpDaemon.stopListeners();
            this.app.handlerState.onClose();
            this.app.layoutHandler.onClose();
            // the trackers run only outside simulation (start)
            if (!this.app.simulationMode) {
                this.app.alertsTracker.stop();
                this.app.healthTracker.stop();
                this.app.taskScheduler.stopped = true;
                if (this.app.taskScheduler.thread != null) {
                    this.app.taskScheduler.thread.interrupt();
                }
            }

            // Hardware-info stores are written if dirty, and managed nodes are saved only when the
            // switch is on.
            this.saveHwInfo();
            if (ServerApp.saveNodesOnShutdown) {
                this.saveManagedNodes();
            }

            if (this.syslogTracker != null) {
                this.syslogTracker.stop();
            }

            // Releasing the process lock lets another server start; a release failure is ignored.
            if (this.app.lockHandle != null) {
                try {
                    this.app.lockHandle.release();
                } catch (IOException e) {
                }
            }

            ServerApp.access$10800(this.app, null);
        } finally {
            // A refused caller gets no shutdown; any other path, including exceptions above, ends
            // in finishShutdown.
            if (!denied) {
                this.finishShutdown();
            }
        }

    }

    /**
     * Rewrites only online or offline devices, with flushing deferred until the loop ends.
     */
    private void saveManagedNodes() {
        app.nodeTable.deferFlush = true;
        Iterator deviceIt = app.getAllDevices().iterator();

        while (deviceIt.hasNext()) {
            Device node = (Device) deviceIt.next();
            if (node.isOnlineOrOffline()) {
                app.nodeTable.writeRecord(node.id, BinarySerializer.serializeToBuffer(node));
            }
        }

        app.nodeTable.deferFlush = false;
        app.nodeTable.flush();
    }

    /**
     * Exits with status 0 unless the server is update-bound, in which case it only logs.
     */
    final void finishShutdown() {
        ServerApp.shutdownComplete();
        app.log(
                "=== AC2 Server shutdown completed on " + TimeUtils.nowString() + " ... ===\n\n");
        if (app.updateBound) {
            app.log("update-bound server shutdown completed");
        } else {
            System.exit(0);
        }
    }

    /**
     * Returns 0 when the package fails verification, and otherwise the package length, even when
     * writing the file fails, since that failure is only logged.
     */
    @Override
    public final int uploadFirmwareImage(final Firmware fwi, final byte[] pkgBin) {
        try {
            ElementVisitor.verify(pkgBin);
        } catch (Throwable e) {
            return 0;
        }

        // Images are stored under db/firmwareimages with the firmware's file name.
        File targetDir = new File("db/firmwareimages");
        targetDir.mkdirs();
        File f = new File(targetDir, fwi.getFileName());
        User user = this.currentUser();
        // With no logged-in user the added-by name is empty.
        fwi.setAddedByUser(user == null ? "" : user.name);
        fwi.setFilePath(f.getAbsolutePath());
        fwi.setAddedDate(TimeUtils.timestampNow());
        fwi.setSize(pkgBin.length);

        try {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(pkgBin);
            fos.flush();
            fos.close();
            fwi.setFilePath(f.getAbsolutePath());
            this.addNodeAt((Node2) fwi, -1);
        } catch (Throwable e) {
            ServerApp.log.error("failed creating image file " + f.getAbsolutePath(), e);
        }

        return pkgBin.length;
    }

    /**
     * Runs the task ids on a new named thread and returns null at once.
     */
    @Override
    public final String runTaskSequence(final List taskIds) {
        Thread t = new Thread(new RequestRunner(this, taskIds));
        t.setName("TASK-seq: " + taskIds);
        t.start();
        return null;
    }

    /**
     * User and listener are read on the calling thread, because both depend on its token.
     */
    @Override
    public final void runTask(DeviceTask2 task) {
        User user = this.currentUser();
        String u = user != null ? user.name : null;
        task.setStartedByUser(u);
        task.setListener(this.currentClientHandler());
        // started from a client session: its user is asked for missing SSH credentials (API and scheduled runs are not)
        if (IoUtil.currentToken() != null) task.setParallelism(1);
        String errMsg = null;
        Iterator itemIt = task.getDevices().iterator();

        // Validation stops at the first listed device that no longer exists or is busy; items with
        // device id 0 are not checked.
        while (itemIt.hasNext()) {
            TaskItem bti = (TaskItem) itemIt.next();
            if (bti.deviceId != 0) {
                Device dev = (Device) app.getNode(bti.deviceId);
                if (dev == null) {
                    errMsg = "Some of the devices no longer present";
                    break;
                }

                if (dev.isBusy()) {
                    errMsg = "Device " + dev.getName() + " is executing other operation, try again later";
                    break;
                }
            }
        }

        // Only one discovery task may sit in the running folder at a time.
        if (errMsg == null && task instanceof DiscoveryTask) {
            if (app.runningFolder.findChild(DiscoveryTask.class) != null) {
                errMsg = "Only one discovery task can be running at the same time.";
            }
        }

        // The error is sent to the caller's listener; a failure to send is only logged.
        if (errMsg != null && user != null) {
            try {
                Message2 cch = task.getListener();
                cch.onEvent(new NodeSelectionMessage(task, errMsg));
            } catch (Throwable e) {
                this.app.log("ex while invoking calling client: " + e);
            }

        } else {
            // A scheduled task is bound to the app and added as a new node in the running folder;
            // any other task is moved there.
            boolean schedule = task.isScheduled();
            if (schedule) {
                task.bindTo((DeviceManager) this.app);
            }

            // Status 2 with progress 0, and the end time starts equal to the start time.
            task.setStatus(2);
            task.setProgress(0);
            task.setStartedTime(TimeUtils.timestampNow());
            task.setEndedTime(task.getStartedTime());
            if (schedule) {
                task.setParent(this.app.runningFolder);
                this.addNodeAt((Node2) task, -1);
            } else {
                app.moveTask(task, app.runningFolder);
            }

            // Each task gets its own thread, named after the task and its id, and the thread is
            // stored on the task.
            Thread t = new Thread(new TaskRunner(this, task));
            t.setName("TASK: " + task.getName() + " (id = " + task.id + ")");
            task.setThread(t);
            t.start();
        }
    }

    /**
     * Ignores unknown, finished or not-running tasks; otherwise it passes the text to the task's
     * cancel.
     */
    @Override
    public final void sendTaskInput(final int tid, final String info) {
        DeviceTask2 task = (DeviceTask2) app.getNode(tid);
        if (task == null) {
            return;
        }
        if (task.isFinished()) {
            return;
        }

        if (!task.isRunning()) {
            return;
        }

        task.cancel(app, info);
    }

    /**
     * A running task's log is serialized from memory, starting with a 10240-byte buffer; otherwise
     * the saved file is read, and a missing file gives null.
     */
    @Override
    public final byte[] getTaskLog(final int taskId) {
        DeviceTask2 task = (DeviceTask2) app.getNode(taskId);
        if (task.isRunning()) {
            BinarySerializer tlb = new BinarySerializer(new byte[10240]);
            task.onBeforeSave(tlb);
            return tlb.toByteArray();
        } else {
            File ltf = new File(new File("db/tasklogs"), "tasklog_" + task.id);
            return ltf.exists()
                    ? BinarySerializer.readBytes(ltf)
                    : null;
        }
    }

    /**
     * Writes the serialized log to db/tasklogs/tasklog_<id>, creating the directory when needed;
     * IO failures are rethrown as RuntimeException.
     */
    @Override
    public final void saveTaskLog(final DeviceTask2 task) {
        BinarySerializer tlb = new BinarySerializer(new byte[10240]);
        task.onBeforeSave(tlb);
        File tld = new File("db/tasklogs");
        if (!tld.exists()) {
            tld.mkdirs();
        }

        byte[] buf = tlb.toByteArray();
        File ltf = new File(tld, "tasklog_" + task.id);

        try {
            FileOutputStream fos = new FileOutputStream(ltf);
            fos.write(buf, 0, buf.length);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies the flags to every descendant group of the given group, not to the group itself,
     * then relays out the topology.
     */
    @Override
    public final void setGroupFlags(final int groupId, final boolean state, final boolean cascade) {
        this.setSubgroupFlags((GroupItem) app.getNode(groupId), state, cascade);
        this.relayoutTopology();
    }

    /**
     * Depth-first: each GroupItem child is reset before its own subgroups; other children are
     * skipped.
     */
    private void setSubgroupFlags(final GroupItem parent, final boolean state, final boolean cascade) {
        Iterator groupIt = parent.getChildren().iterator();

        while (groupIt.hasNext()) {
            Object child = groupIt.next();
            if (!(child instanceof GroupItem)) {
                continue;
            }
            GroupItem group = (GroupItem) child;
            group.resetAt(state, cascade);
            this.setSubgroupFlags(group, state, cascade);
        }

    }

    /**
     * Layout runs under the app lock; the set of moved nodes is broadcast after the lock is
     * released.
     */
    private void relayoutTopology() {
        Set modifiedNodes = new HashSet();
        synchronized (app) {
            LayoutEngine.layoutRoot(app.getRootNode(), modifiedNodes);
        }

        LayoutSnapshot up = new LayoutSnapshot(modifiedNodes);
        app.broadcast(up);
        app.log("modified nodes count " + modifiedNodes.size());
    }

    /**
     * Id 0 marks a new user, added with options; any other id is an update, which may rename the
     * stored password entry.
     */
    @Override
    public final void saveUser(final User user, final String newPassword, final int options) {
        if (user.id == 0) {
            this.addNodeAt(user, options);
        } else {
            this.handleNodeChange((Node2) user);
        }

        // The password is stored after the update, so a rename has already moved the entry to the
        // new name.
        if (newPassword != null) {
            this.userStore.setPassword(user.name, newPassword);
        }

    }

    @Override
    public final void runInBackground(final BaseEvent ctx) {
        (new Thread(new ContextRunner(this, ctx))).start();
    }

    /**
     * Reads admin credentials and a port from the setup file and writes a client setup file to
     * ../etc. Errors are logged, and the setup file is destroyed afterwards in every case.
     */
    private void loadSetupProperties(final File f, final User defaultAdmin, final ServerSettings serverSettings) {
        Properties props = new Properties();

        try {
            FileInputStream fis = new FileInputStream(f);
            props.load(fis);
            fis.close();
            // A missing admin_user_name key throws here before anything is applied; the exception
            // is logged and the caller's values stay.
            props.get("admin_user_name").toString();
            String adminUserName = props.get("admin_user_name").toString();
            defaultAdmin.name = adminUserName;
            this.userStore.setPassword(defaultAdmin.name, props
                    .getProperty("admin_user_password"));
            // Without server_port both ports default to 9081; a non-numeric value throws, and the
            // remaining steps are skipped.
            String httpPort = props.containsKey("server_port")
                    ? (String) props.get("server_port")
                    : "9081";
            serverSettings.reportingPort = Integer.valueOf(httpPort);
            serverSettings.clientPort = Integer.valueOf(httpPort);
            String externalServerName = props.get("admin_user_name").toString();
            File etcClientConfigFile = new File(
                    "../etc/client_setup.properties");
            File dir = new File(etcClientConfigFile.getParent());
            dir.mkdirs();
            StringBuilder sb = new StringBuilder();
            sb.append("admin_user_name=" + externalServerName + "\n");
            sb.append("server_port=" + httpPort + "\n");

            // Failure to write the client file is ignored.
            try {
                FileOutputStream fos = new FileOutputStream(
                        etcClientConfigFile);
                fos.write(sb.toString().getBytes());
                fos.close();
            } catch (IOException e) {
            }
        } catch (Throwable t) {
            ServerApp.log.error("got ex", t);
        }

        overwriteAndDelete(f);
    }

    // Overwrites the file contents before deleting it
    private static void overwriteAndDelete(final File f) {
        // Fills the file with a byte sequence of its own length, then forces it to disk before
        // deleting.
        try {
            int size = (int) f.length();
            // The start byte depends on the clock; each following byte adds 11 and wraps, so a
            // start of 0x10 gives 0x10, 0x1B, 0x26.
            byte b = (byte) ((int) System.currentTimeMillis() & '\uabcd');
            byte[] os = new byte[size];

            for (int i = 0; i != size; ++i) {
                os[i] = b;
                b = (byte) (b + 11);
            }

            FileOutputStream fos = new FileOutputStream(f);
            fos.write(os);
            fos.flush();
            // Syncing makes the overwrite reach the disk before the delete.
            fos.getFD().sync();
            fos.close();
            f.delete();
        } catch (Throwable t) {
            ServerApp.log.error("got ex", t);
        }

    }

    /**
     * Registers each reference's field and stores the resulting field id in the reference.
     */
    private void resolveMetricValues(final ChartedFieldSet rec) {
        Iterator refIt = rec.fields.iterator();

        while (refIt.hasNext()) {
            NodeReference nref = (NodeReference) refIt.next();
            nref.id = this.registerField(nref.fieldId, nref.fieldName);
        }

    }

    /**
     * Returns the user's id on success and 0 otherwise; failed and successful attempts are both
     * recorded for known users.
     */
    @Override
    public final int login(final String login, final String desiredPass) {
        User loggedUser = app.findUser(login);
        if (loggedUser == null) {
            return 0;
        } else if (!this.userStore.checkPassword(login, desiredPass)) {
            this.userStore.recordFailedLogin(loggedUser.name);
            return 0;
        } else {
            this.userStore.recordLogin(loggedUser.name);
            return loggedUser.id;
        }
    }

    @Override
    public final boolean checkPassword(final String u, final String p) {
        return this.userStore.checkPassword(u, p);
    }

    /**
     * Returns the first of the layout handler's current segments.
     */
    @Override
    public final EventsSegment getCurrentEvents() {
        return (EventsSegment) app.layoutHandler.getCurrentSegments().get(0);
    }

    /**
     * Ends the caller's token session first, so that happens even for an unknown user name.
     */
    @Override
    public final void logout(final String u) {
        this.endSession(IoUtil.currentToken());
        User user = this.app.findUser(u);
        if (user == null) {
            return;
        }

        user.updateSessions(false);
        app.log("User " + user.name + " logged out, numSessions " + user.sessionCount);
        this.handleNodeChange((Node2) user);
    }

    /**
     * Stores the password under the name of the user node with that id.
     */
    @Override
    public final void setPassword(final int userId, final String password) {
        User doc = (User) app.getNode(userId);
        this.userStore.setPassword(doc.name, password);
    }

    /**
     * Checks credentials, binds the token to the session and user, and returns a full snapshot of
     * nodes, fields, device values and flows; failed checks return null.
     */
    @Override
    public final NodeSnapshot connectClient(final Message2 session, final String login, final String password, final long remoteStamp) {
        Object ck = IoUtil.currentToken();
        long now = System.currentTimeMillis();
        // Offset of the client's clock in ms: server 1000500 and client 1000000 give 500.
        int tmOff = (int) (now - remoteStamp);
        User user = app.findUser(login);
        if (user == null) {
            return null;
        } else if (!this.userStore.checkPassword(login, password)) {
            return null;
        } else {
            // Without a token the session is not mapped, so later token lookups for this caller
            // find nothing.
            if (ck != null) {
                synchronized (this.sessionByToken) {
                    this.sessionByToken.put(ck, session);
                    this.clientByToken.put(ck, user);
                }
            }

            user.updateSessions(true);
            this.handleNodeChange((Node2) user);
            NodeSnapshot msg = new NodeSnapshot();
            msg.nodeIds = app.getAllNodes();
            msg.links = this.fieldDefs;
            Map items = new HashMap();

            // Values are sent only for online or offline devices, keyed by the device id as a
            // string.
            for (Iterator deviceIt = this.app.getDeviceList().iterator(); deviceIt.hasNext();) {
                Device dev = (Device) deviceIt.next();
                if (dev.isOnlineOrOffline()) {
                    items.put(String.valueOf(dev.id), dev.entries);
                }
            }

            msg.attributes = items;
            msg.flows = app.layoutHandler.getCurrentSegments();
            // Each connection gets the next idStep value.
            msg.count = ++this.idStep;
            msg.version = tmOff;
            msg.extra = null;
            msg.revision = app.nodeStoreStart;
            app.addClient((MapEvent) session);
            app.log("New client request handled in " + (System.currentTimeMillis() - now) + " timeshift " + tmOff);

            return msg;
        }
    }

    /** Forgets the client session of this token (no more callbacks reach it); returns its user if it had logged in. */
    final User endSession(final Object token) {
        Message2 session;
        User user;
        synchronized (this.sessionByToken) {
            session = (Message2) this.sessionByToken.remove(token);
            user = (User) this.clientByToken.remove(token);
        }
        // The session is removed from the app outside the map lock.
        if (session != null) {
            app.removeClient(session);
        }
        return user;
    }

    /**
     * Invalidates the first token whose session is the given one; the maps themselves are not
     * changed here, and an unknown session does nothing.
     */
    @Override
    public final void disconnectClient(final Message2 session) {
        synchronized (this.sessionByToken) {
            Iterator tokenIt = this.sessionByToken.keySet().iterator();

            Object tk;
            Message2 ch;
            do {
                if (!tokenIt.hasNext()) {
                    return;
                }

                tk = tokenIt.next();
                ch = (Message2) this.sessionByToken.get(tk);
            } while (ch != session);

            IoUtil.invalidate(tk);
        }
    }

    /**
     * Uses -1 as the default options value.
     */
    @Override
    public final void addNode(final Node2 item) {
        this.addNodeAt(item, -1);
    }

    @Override
    public final void addNodeAt(final Node2 item, final int options) {
        app.addNode(item, options);
    }

    /**
     * Moves the node through the app with both flags set to true.
     */
    @Override
    public final void moveNode(final Node2 item, final int options) {
        app.moveNode(item, options, true, true);
    }

    /**
     * Looks up the node by id and removes it through the app.
     */
    @Override
    public final void deleteNode(final int nodeId) {
        app.removeNode(app.getNode(nodeId));
    }

    /**
     * Persists a changed node. Settings changes may also switch forms and syslog on or off and
     * restart the listeners, and user changes keep the password entry in step with a rename.
     */
    @Override
    public final void handleNodeChange(final Node2 item) {
        boolean authPropChange = false;
        ServerSettings ss;
        if (item instanceof ServerSettings) {
            ss = (ServerSettings) item;
            // The comparison runs before updateNode, while app.settings still holds the stored
            // values.
            if (ss.reportingPort != app.settings.reportingPort
                    || ss.clientPort != app.settings.clientPort
                    || !this.compareClientLists(ss.listenAddresses, app.settings.listenAddresses)) {
                authPropChange = true;
            }

            ss.apply();
            // Forms are added when newly enabled and removed when newly disabled; syslog below
            // follows the same pattern.
            if (this.forms == null) {
                if (ss.isFormsEnabled()) {
                    this.httpDaemon.addHandler(this.forms = new Forms(app));
                }
            } else if (!ss.isFormsEnabled()) {
                this.httpDaemon.handlers.remove(this.forms);
                this.forms = null;
            }

            if (this.syslogTracker == null) {
                if (ss.isSyslogEnabled()) {
                    this.syslogTracker = new SyslogTracker(this.app);
                    this.syslogTracker.start2();
                }
            } else if (!ss.isSyslogEnabled()) {
                this.syslogTracker.stop();
                this.syslogTracker = null;
            }
        } else if (item instanceof User) {
            User user = (User) item;
            // The stored node with the same id supplies the old name, and the password entry is
            // renamed when the name differs.
            User oldName = (User) app.getNode(item.id);
            if (!oldName.name.equals(user.name)) {
                this.userStore.rename(oldName.name, user.name);
            }
        }

        app.updateNode(item);
        // After a port or address change, the ports are reapplied from app.settings, the daemon
        // restarts with the new addresses, and devices are checked again.
        if (authPropChange) {
            this.applyTimeSettings();
            this.allowedClients = this.httpDaemon.restart(app.settings.listenAddresses);
            this.updateTopology((List) null);
        }

        // Settings listeners are told about the change after the node is updated.
        if (item instanceof ServerSettings) {
            app.notifyChanged(app.settings);
        }

    }

    /**
     * Compares two address lists regardless of order by sorting copies; ["b","a"] equals
     * ["a","b"], while ["a","a"] and ["a"] differ in size.
     */
    private boolean compareClientLists(final List a, final List b) {
        List first = new ArrayList(a);
        List second = new ArrayList(b);
        Collections.sort(first);
        Collections.sort(second);
        boolean equals;
        if (first.size() != second.size()) {
            equals = false;
        } else {
            equals = true;

            for (int i = 0; i != first.size(); ++i) {
                if (!((String) first.get(i)).equals(second.get(i))) {
                    equals = false;
                    break;
                }
            }
        }

        return equals;
    }

    /**
     * Queues a ServerIpUpdateTask for the devices that need the server address pushed; nothing is
     * queued when none qualify.
     */
    @Override
    public final void updateTopology(final List devIds) {
        if (ServerApp.skipTopologyUpdates) {
            return;
        }
        List devices = new ArrayList();
        HashSet clientIps = new HashSet(this.allowedClients);
        String forWeb = null;
        // A public host adds a report URL to what devices may already point to.
        if (app.settings.hasPublicHost()) {
            forWeb = DeviceFieldRegistry.buildReportUrl(
                    app.settings.publicHost, app.settings.secondaryPort);
        }

        // Listed devices are included unconditionally, and their children only when they qualify;
        // a null or empty list checks every device instead.
        if (devIds != null && devIds.size() > 0) {
            Iterator idIt = devIds.iterator();

            while (idIt.hasNext()) {
                Integer devId = (Integer) idIt.next();
                Device dev = app.getDevice(devId.intValue());
                devices.add(dev);
                Iterator childIt = dev.getChildren().iterator();

                while (childIt.hasNext()) {
                    Device childDev = (Device) childIt.next();
                    if (childDev.isOnlineOrOffline()
                            && !childDev.isSimulated()
                            && !childDev.matchesAddress(app, clientIps, forWeb)) {
                        devices.add(childDev);
                    }
                }
            }
        } else {
            Iterator deviceIt = app.getDeviceList().iterator();

            while (deviceIt.hasNext()) {
                Device dev = (Device) deviceIt.next();
                if (dev.isOnlineOrOffline()
                        && !dev.isSimulated()
                        && !dev.matchesAddress(app, clientIps, forWeb)) {
                    devices.add(dev);
                }
            }
        }

        if (devices.size() != 0) {
            ServerIpUpdateTask topoUpdate = new ServerIpUpdateTask();
            topoUpdate.prepare(devices, app, false);
            this.addNode((Node2) topoUpdate);
        }
    }

    /**
     * Simulated devices are only logged. Others reboot over the shell or the binary protocol,
     * depending on how the device is reached.
     */
    @Override
    public final void rebootDevices(final List deviceIds) {
        Iterator idIt = deviceIds.iterator();

        while (idIt.hasNext()) {
            Integer id = (Integer) idIt.next();
            Device dev = app.getDevice(id.intValue());
            if (dev.isSimulated()) {
                app.log(
                        "SIMULATING CmdReqReboot on " + dev + " ip: " + dev
                                .getIp());
                continue;
            }

            RebootSender rs = new RebootSender();
            CommChannel conn = this.openConnection(dev);
            if (!conn.getDevice().usesBinaryProtocol()) {
                RebootSender.rebootViaShell(conn);
                this.sendRebootEvent(dev); // no RMRP reboot event comes from a device reached over the shell
                continue;
            }

            RebootSender.prepare(conn);
            rs.send(conn, 49, 32);
        }

    }

    /**
     * Runs the restore on a new thread when runAsync is true, and otherwise on the caller's
     * thread.
     */
    @Override
    public final void restoreConfigs(final List nodeIds, final boolean runAsync, final String taskLabel) {
        Runnable bg = new ConfigRestoreRunner(this, nodeIds, runAsync, taskLabel);
        if (runAsync) {
            (new Thread(bg)).start();
        } else {
            bg.run();
        }

    }

    /**
     * Returns null when the node has no stats entry.
     */
    @Override
    public final String getRegistrationKey(final int nodeId) {
        DeviceEntry reg = this.statsStore.find(nodeId);
        return reg != null ? reg.getKey() : null;
    }

    /**
     * Creates the entry when needed, marks it modified, sets the password and saves it.
     */
    @Override
    public final void setDevicePassword(final int devId, final String password) {
        DeviceEntry reg = this.statsStore.getOrCreate(devId);
        reg.markModified();
        reg.password = password;
        this.statsStore.save(reg);
    }

    /**
     * Puts the device under monitoring with a new subscription, saves its keys, backs up a changed
     * config and broadcasts the resulting state; returns the subscription id, and the session is
     * closed in every case.
     */
    @Override
    public final int startMonitoring(final int nodeId, final List items, final String taskLabel, final boolean generateDeviceEvent) {
        Device dev = this.app.getDevice(nodeId);
        long startTime = System.currentTimeMillis();
        DeviceSession sb = new DeviceSession(dev, this.app);

        try {
            int oldState = dev.status;
            byte[] newCfg = null;
            int newCrc = 0;
            int declaredCrc = 0;
            // Real devices reload board info, and regdomains when missing, plus extended info; a
            // missing config fails with DeviceException.
            if (!dev.isSimulated()) {
                boolean needRegdomains = !this.regdomains.hasRegDomains(dev);
                dev.resetHwInfo();
                HwInfoResult registeredBoardInfo = RadioConfigHelper.fetchHardwareInfo(
                        this.app, this.regdomains, this.boardInfos, sb, dev,
                        true, needRegdomains, true);
                this.fetchExtDeviceInfo(dev, new HashSet());
                this.app.log("ext info fetched in " + (System.currentTimeMillis() - startTime));
                if (registeredBoardInfo == null || registeredBoardInfo.config == null) {
                    throw new DeviceException(dev);
                }

                registeredBoardInfo.config = IoUtil.gunzip(registeredBoardInfo.config);
                newCfg = registeredBoardInfo.config;
                newCrc = newCfg != null
                        ? NetUtils.crc32(newCfg)
                        : 0;
                // The stored CRC is kept as declaredCrc before being replaced, to decide below
                // whether a backup is needed.
                declaredCrc = dev.getFlagsN();
                dev.setFlagsN(newCrc);
                dev.setConfigState(0);
            }

            ActionBatchHolder command = new ActionBatchHolder();
            SetupRequest request = new SetupRequest();
            // The subscription id is one above the current one.
            request.subscriptionId = dev.getSubscriptionId() + 1;
            if (!dev.isSimulated()) {
                ServerSettings reg = this.app.settings;
                request.registration = this.statsStore
                        .getOrCreate(dev.id);
                byte[][] keyPair = this.statsStore.createKeyPair(
                        dev.getMac());
                request.publicKey = keyPair[0];
                request.privateKey = keyPair[1];
            }

            request.interval = this.app.settings.getStatsInterval(dev);

            // Ids above 127 wrap to 0: a current id of 127 gives 128, which becomes 0.
            if (request.subscriptionId > 127) {
                request.subscriptionId = 0;
            }

            // For devices that do not use the binary protocol the interval becomes the reporting
            // interval of the last field; binary-protocol devices keep the settings interval and
            // get reporting flag 1 on each field.
            Iterator itemIt = items.iterator();

            while (itemIt.hasNext()) {
                MonitoredField param = (MonitoredField) itemIt.next();
                request.fields.add(param);
                if (!dev.usesBinaryProtocol()) {
                    request.interval = param.reportingInterval;
                    continue;
                }

                param.reportingFlags = 1;
            }

            // Simulated devices wait 1500 ms and take the requested fields directly.
            if (dev.isSimulated()) {
                this.app.log("SIMULATING CmdReqManageDevice ...");
                sleepMillis(1500L);
                List fields = request.fields;
                dev.children2 = fields;
                dev.setSubscriptionId(request.subscriptionId);
                dev.rebuildItems();
            } else {
                CommChannel conn = this.createDeviceProxy(dev.id);
                if (conn.getDevice().usesBinaryProtocol()) {
                    ActionBatchHolder.prepare(conn);
                    ByteBuffer2 req = new ByteBuffer2();
                    req.writeByte(request.subscriptionId & 0xff);
                    req.writeByte(1);
                    req.writeShort(34);

                    throw new RuntimeException("FIX BELOW");
                }

                command.process(conn, request);
                // the device reports with this subscription from now on
                dev.children2 = request.fields;
                dev.setSubscriptionId(request.subscriptionId);
                dev.rebuildItems();
            }

            // The key pair is saved in the device's stats entry only after the device accepted the
            // request.
            if (!dev.isSimulated()) {
                DeviceEntry reg2 = request.registration;
                byte[] key = request.privateKey;
                reg2.markModified();
                reg2.privateKey = key;
                reg2 = request.registration;
                key = request.publicKey;
                reg2.markModified();
                reg2.publicKey = key;
                this.statsStore.save(request.registration);
            }

            // The device becomes managed (status 2) with counters and alerts cleared, and the
            // whole state goes to clients as a forced Command.
            int managedTime = TimeUtils.timestampNow();
            dev.setManagedTime(managedTime);
            dev.stateTime = managedTime;
            dev.setErrorCount(0);
            dev.setWarningCount(0);
            dev.clearAlerts();
            dev.status = 2;
            dev.computeStatusFlags();
            dev.setUpgradePending(false);
            dev.setNew(false);
            ActionBatch batch = new ActionBatch();
            Command up = new Command(nodeId);
            up.entries = dev.children2;
            up.children = dev.entries;
            up.tagIds = dev.getTagIds();
            up.state = dev.status;
            up.offsetX = dev.getTopLeft().longitude; up.offsetY = dev.getTopLeft().latitude;
            up.countryCode = dev.getCountryCode();
            up.subscriptionId = dev.getSubscriptionId();
            up.positionX = dev.getPosition().x;
            up.positionY = dev.getPosition().y;
            up.boardName = dev.getTempLabel();
            up.alias = dev.getInterfaceName();
            up.mac = dev.getMac();
            up.platform = dev.getPlatform();
            up.model = dev.getPriority();
            up.forceWrite = true;
            batch.add(up);
            // A backup with cause 1 is added only when the config CRC differs from the one stored
            // before.
            if (!dev.isSimulated() && declaredCrc != newCrc && newCfg != null) {
                batch.add(this.backupDevice(dev, 1, managedTime, newCfg, newCrc));
            }

            if (generateDeviceEvent) {
                int time = TimeUtils.timestampNow();
                batch.add(new StatusChangeEvent(nodeId, time, oldState, dev.status, taskLabel));
            }

            this.app.broadcast(batch);
            // Initial values, when present, are applied after the broadcast.
            if (request.initialValues != null) {
                ServerMonitor.applyInitialValues(dev, request.initialValues, this, TimeUtils.timestampNow(), null, this.app);
            }

            this.app.log("monitoring started in " + (System.currentTimeMillis() - startTime));
            return request.subscriptionId;
        } finally {
            sb.close();
        }
    }

    /**
     * Real devices are told to stop and their stats entry is removed; simulated ones wait 1000 ms.
     * The device then returns to status 1 with empty fields and values, and clients receive an
     * unmanaged Command.
     */
    @Override
    public final void stopMonitoring(final int nodeId, final boolean cascade, final String taskLabel, final boolean generateDeviceEvent) {
        Device dev = app.getDevice(nodeId);
        int oldState = dev.status;
        UnmanageRequest unmonitor = new UnmanageRequest();
        if (app.getDevice(nodeId).isSimulated()) {
            app.log("SIMULATING CmdReqUnmanageDevice ...");
            sleepMillis(1000L);
        } else {
            unmonitor.process(this.openConnection(dev), null);
            this.statsStore.unregister(dev.id);
        }

        ActionBatch batch = new ActionBatch();
        dev.children2.clear();
        dev.clearItems();
        dev.status = 1;
        dev.statusMessage = null;
        Command u = new Command(dev.id);
        u.state = 1;
        u.unmanaged = true;
        u.entries = new ArrayList();
        u.children = new ArrayList();
        u.forceWrite = true;
        batch.add(u);
        if (generateDeviceEvent) {
            batch.add(new StatusChangeEvent(nodeId, TimeUtils.timestampNow(), oldState, 1, taskLabel));
        }

        if (batch.hasChildren()) {
            app.broadcast(batch);
        }

    }

    /**
     * Returns the id for the type and name, registering a new field when unknown.
     */
    @Override
    public final int getFieldId(final int typeId, final String name) {
        return this.registerField(typeId, name);
    }

    /**
     * An interruption ends the sleep early, and the interrupted flag is cleared instead of kept.
     */
    public static void sleepMillis(long millis) {
        try {
            Thread.currentThread();
            Thread.sleep(millis);
        } catch (Throwable e) {
            Thread.interrupted();
        }

    }

    /**
     * Returns the existing id for the type and name, or assigns ++maxFieldId, so with a highest id
     * of 12 the new field gets 13.
     */
    private int registerField(final int id, final String name) {
        int result;
        synchronized (this.app) {
            String fullName = id + name;
            Integer fieldId = (Integer) this.fieldIds.get(fullName);
            if (fieldId == null) {
                TaggedField fd = new TaggedField();
                fd.id = ++this.maxFieldId;
                fd.kind = id;
                fd.interfaceName = name;
                fd.loadKind();
                this.fieldDefs.add(fd);
                this.fieldIds.put(fullName, fd.id);
                fieldId = fd.id;
                FieldRegistry.register(fd);
                // Every new field rewrites the whole definition list to disk before listeners are
                // told on the application thread.
                BinarySerializer.writeObject(new File("db/ac_fields.db"), this.fieldDefs, 0);
                this.app.invokeLater(new FieldAddedHandler(this, fd));
            }

            result = fieldId;
        }
        return result;
    }

    /**
     * Returns whether the collected network info changed the device; simulated devices get ath0
     * and eth0 interfaces and return false.
     */
    @Override
    public final boolean fetchExtDeviceInfo(final Device dev, final Set modifiedNodes) {
        if (dev.isSimulated()) {
            dev.setRadios(new ArrayList());
            dev.setWlans(new ArrayList());
            this.app.log("SIMULATING CmdReqExtDeviceInfo ...");
            dev.getServices().add(new NetInterface("ath0"));
            dev.getServices().add(new NetInterface("eth0"));
            return false;
        }

        InterfacePrefs cd = new InterfacePrefs();
        cd.preferredAddresses = new HashSet(this.allowedClients);
        Device parentDev = dev.findFlaggedParent();
        // A device with a flagged parent and no membership prefers only the parent's IP instead of
        // the server's addresses.
        if (parentDev != null && !dev.hasMembership()) {
            cd.preferredAddresses = new HashSet();
            cd.preferredAddresses.add(parentDev.getIp());
        }

        NetworkCollector updater = new NetworkCollector();
        updater.process(this.openConnection(dev), cd);
        return updater.changed;
    }

    @Override
    public final void processDevicesAsync(final List deviceIds, final int maxCPus, final boolean preferLowLoad) {
        (new Thread(new DeviceScanRunner(this, preferLowLoad, deviceIds, maxCPus)))
                .start();
    }

    /**
     * Sets status 4 on each listed device and broadcasts them mapped to rootGroup, the group used
     * for ignored devices at startup.
     */
    public final void ignoreDevices(final List idList) {
        ChangeSet batch = new ChangeSet();
        Iterator idIt = idList.iterator();

        while (idIt.hasNext()) {
            Integer nodeId = (Integer) idIt.next();
            HardwareItem item = app.getDevice(nodeId.intValue());
            Device dev = (Device) item;
            item.status = 4;
            batch.mapId(dev, app.rootGroup.id);
        }

        app.broadcast(batch);
    }

    /**
     * Simulated devices, or any device in simulation mode, only log the config length.
     */
    @Override
    public final void putConfig(final int deviceId, final byte[] configData, final int options) {
        ConfigWriter cw = new ConfigWriter();
        ConfigWriterOptions opts = new ConfigWriterOptions();
        opts.apply = true;
        opts.offset = 0;
        opts.data = configData;
        if (!app.getDevice(deviceId).isSimulated() && !app.simulationMode) {
            CommChannel conn = this.createDeviceProxy(deviceId);
            Device dev = conn.getDevice();
            // Devices that do not use the binary protocol get the config uploaded to
            // /tmp/system.cfg over a session closed in finally.
            if (!dev.usesBinaryProtocol()) {
                DeviceSession sb = new DeviceSession(dev, conn.getChannelSource());
                try {
                    sb.upload(opts.data, "/tmp/system.cfg");
                } finally {
                    sb.close();
                }
            } else {
                // Binary request layout: one byte, 1 to apply or 2 otherwise, then an int offset
                // and the data; opts.apply is true here, so the byte is 1.
                ConfigWriter.prepare(conn);
                ByteBuffer2 req = new ByteBuffer2();
                req.writeByte(opts.apply ? 1 : 2);
                req.writeInt(opts.offset);
                req.writeBytes(opts.data);
                ConfigWriter.send(conn, 24, req, 32);
            }
            return;
        }

        app.log("SIMULATING CmdReqPutConfig ... config-content len="
                        + configData.length);
    }

    /**
     * Sends firmware over the shell or the binary protocol; in simulation only the length is
     * logged.
     */
    @Override
    public final void uploadFirmware(final int deviceId, final int options, final byte[] fwData, final Tunable cb) {
        UploadOptions opts = new UploadOptions();
        opts.flags = options;
        opts.data = fwData;
        opts.callback = cb;
        FirmwareUploader fu = new FirmwareUploader();
        if (!app.getDevice(deviceId).isSimulated() && !app.simulationMode) {
            CommChannel conn = this.createDeviceProxy(deviceId);
            if (!conn.getDevice().usesBinaryProtocol()) {
                FirmwareUploader.uploadViaShell(conn, opts);
                return;
            }

            FirmwareUploader.prepare(conn);
            ByteBuffer2 req = new ByteBuffer2();
            req.writeInt(opts.flags);
            req.writeBytes(opts.data);
            // The connection is closed even when sending or receiving fails.
            try {
                conn.sendCommand(25, req, opts.callback);
                conn.receiveResponse(32);
            } finally {
                conn.close();
            }
            return;
        }

        app.log("SIMULATING CmdReqUploadFirmware... (len="
                + fwData.length + ")");
    }

    /**
     * Reads the image file from the path stored on the firmware node.
     */
    @Override
    public final byte[] readFirmwareImage(final int firmwareId) {
        Firmware fwi = (Firmware) app.getNode(firmwareId);
        return IoUtil.readFile(new File(fwi.getFilePath()));
    }

    /**
     * Activates firmware with the given countdown; in simulation it only logs.
     */
    @Override
    public final void activateFirmware(final int deviceId, final int countDown) {
        ActivateOptions opts = new ActivateOptions();
        opts.countDown = countDown;
        FirmwareActivator fa = new FirmwareActivator();
        if (!app.getDevice(deviceId).isSimulated() && !app.simulationMode) {
            fa.process(this.createDeviceProxy(deviceId), opts);
            return;
        }

        app.log(
                "SIMULATING CmdReqActivateFirmware... countDown=" + countDown);
    }

    /**
     * Applies the device's config; in simulation it only logs.
     */
    @Override
    public final void applyConfig(final int deviceId) {
        if (!app.getDevice(deviceId).isSimulated() && !app.simulationMode) {
            new ConfigApplier().process(this.createDeviceProxy(deviceId), null);
            return;
        }

        app.log("SIMULATING CmdReqApplyConfig... ");
    }

    /**
     * An unknown device id fails with a RuntimeException naming the id.
     */
    private CommChannel createDeviceProxy(final int deviceId) {
        Device dev = this.app.getDevice(deviceId);
        if (dev == null) {
            throw new RuntimeException(
                    "device for id=" + deviceId + " not found on the server!");
        } else {
            return this.openConnection(dev);
        }
    }

    /**
     * Each call builds a new channel.
     */
    private synchronized CommChannel openConnection(final Device dev) {
        return new CommChannel(dev, this.app);
    }

    /**
     * Refreshes the last-activity time of the caller's session handle; calls without a token are
     * ignored.
     */
    @Override
    public final void touchSession() {
        Object tk = IoUtil.currentToken();
        if (tk != null) {
            ClientSessionHandle ch = (ClientSessionHandle) tk;
            ch.lastActivity = System.currentTimeMillis();
        }
    }

    /**
     * Also marks the handle active unless the caller reports a disconnect.
     */
    @Override
    public final void setSessionActive(final boolean disconnected) {
        Object tk = IoUtil.currentToken();
        if (tk != null) {
            ClientSessionHandle ch = (ClientSessionHandle) tk;
            ch.lastActivity = System.currentTimeMillis();
            ch.active = !disconnected;
        }
    }

    /**
     * Endless loop: sleep for the redistribution period, dispatch pending heartbeats, reload
     * logging settings, and prod quiet clients; a failed sleep is logged and the loop goes on.
     */
    static void access$000(Server server) {
        Thread.currentThread().setName("Server.distributeHeartbeats thread");
        while (true) {
            try {
                Thread.sleep(server.app.getSettings().statsRedistPeriod);
            } catch (Throwable e) {
                ServerApp.log.error("DISTRIBUTOR:: got ex while sleeping ", e);
            }

            // A snapshot is taken only when heartbeats are pending; it is handed to the
            // application thread after the handler state is flushed if due.
            if (server.heartbeatQueue.hasPending()) {
                Message3 snapshot = server.heartbeatQueue.takeSnapshot();
                try {
                    server.app.handlerState.flushIfDue();
                    server.app.invokeLater(new SignalHandler2(server, snapshot));
                } catch (Throwable e) {
                    ServerApp.log.error("DISTRIBUTOR:: got ex while distributing", e);
                }
            }

            long now = System.currentTimeMillis();
            // The logging configuration is checked at most once every 10000 ms.
            if (now - server.lastSignalCheck > 10000L) {
                server.lastSignalCheck = now;
                if (LogSettings.getInstance().reloadIfModified()) {
                    server.app.notice("server's logging configuration-change detected, configuration reloaded");
                }
            }

            // Clients with no recorded activity, or none within the last 10000 ms, each get a
            // DeviceDiscovery for this server scheduled on the application thread.
            Iterator clientIt = server.app.getClients().iterator();

            while (clientIt.hasNext()) {
                MapEvent client = (MapEvent) clientIt.next();
                Long lastActivity = server.app.getLastActivity(client);
                if (lastActivity != null && lastActivity + 10000L > now) {
                    continue;
                }

                server.app.invokeLater(new DeviceDiscovery(server));
            }
        }
    }

    /**
     * Blocks on the dev-stats queue and sends each non-empty segment response to the session
     * stored with its request.
     */
    static void access$100(Server server) {
        Thread.currentThread().setName("Server.distributeDevStatsSegmentsThread thread");
        while (true) {
            PendingChunk chunk;
            try {
                chunk = (PendingChunk) server.devStatsQueue.take();
            } catch (Throwable e) {
                ServerApp.log.error("ex while fetching devStatsSegmentsReq queue item", e);
                // A failure while taking from the queue ends the thread with a RuntimeException;
                // failures while processing an item are only logged.
                throw new RuntimeException(e);
            }

            try {
                byte[] segments = server.app.handlerState.buildSegmentResponse(chunk.data);
                if (segments.length != 0) {
                    chunk.session.onSegments(segments);
                }
            } catch (Throwable e) {
                ServerApp.log.error("ex while processing devStatsSegmentsReq queue item", e);
            }
        }
    }

    /**
     * Writes the database into the zip stream under the zip prefix.
     */
    static void access$200(Server server, ChunkDatabase db, ZipOutputStream stream) {
        db.backupTo(stream, ServerApp.zipPrefix);
    }

    /**
     * Adds the file as one zip entry named with the prefix and the file's name.
     */
    static void access$300(Server server, String path, ZipOutputStream stream) throws IOException {
        byte[] data = IoUtil.readFile(new File(path));
        File file = new File(path);
        stream.putNextEntry(new ZipEntry(ServerApp.zipPrefix + file.getName()));
        stream.write(data);
        stream.closeEntry();
    }

    /**
     * Runs a task on the current thread, renamed after the task, its device or device count, user
     * and time; the old name is restored in finally.
     */
    static void access$500(Server server, DeviceTask2 task) {
        String name = Thread.currentThread().getName();
        StringBuilder builder = new StringBuilder(task.getName());
        // A single device is named when known; any other count is reported as a number of devices.
        if (task.getDevices().size() == 1) {
            Device dev = ((TaskItem) task.getDevices().get(0)).node;
            if (dev != null) {
                builder.append(" on device " + dev.getName());
            }
        } else {
            builder.append(" on " + task.getDevices().size() + " devices");
        }

        builder.append(" by " + task.getStartedByUser() + " on " + TimeUtils.format(TimeUtils.timestampNow(), TimeUtils.DATE_FORMAT));
        server.app.log("executing task " + builder);
        try {
            Thread.currentThread().setName(builder.toString());
            task.execute();
        } catch (Throwable e) {
            ServerApp.log.error("error executing task " + builder.toString() + " taskId: " + task.id, e);
            // An unfinished task that fails is finished with status 5 and a message pointing to
            // the server log.
            if (!task.isFinished()) {
                task.finish(5, "System error occurred, please see server log");
            }
        } finally {
            // Devices are disconnected whether the task succeeded or failed.
            task.disconnectDevices();
            Thread.currentThread().setName(name);
        }
    }
}
