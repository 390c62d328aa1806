package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The object tree as the server stores it: every node written with BinarySerializer (one record per node, as in
 * the nodes database) and read back gives the same nodes in the same places; the records the program sends
 * (registered classes) read back through their own code.
 */
class ModelSerializationTest
{
    private static int nextId;

    @BeforeAll
    static void registerClasses()
    {
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
    }

    // A context of the kind both programs use; it keeps no store.
    private static DeviceManager context()
    {
        return new DeviceManager()
        {
        };
    }

    private static Node2 add(List nodes, Node2 node, Node2 parent)
    {
        node.id = ++nextId;
        node.parentId = parent != null ? parent.id : -1;
        nodes.add(node);
        return node;
    }

    // The folders Server creates for a new database, one role, one user and one device.
    private static List defaultTree()
    {
        nextId = 0;
        List nodes = new ArrayList();
        Node2 root = add(nodes, new RootNode(), null);
        AirControlServer server = (AirControlServer) add(nodes, new AirControlServer(), root);
        server.initialize();
        Node2 groups = add(nodes, new DeviceGroupsFolder(), root);
        Node2 groupFolder = add(nodes, new DeviceGroupFolder(), groups);
        add(nodes, new IgnoredDevicesGroup(), groupFolder);
        add(nodes, new DevicesGroup("By SSID"), groups);
        Node2 tasks = add(nodes, new TasksFolder(), root);
        add(nodes, new ScheduledFolder(), tasks);
        add(nodes, new RunningFolder(), tasks);
        add(nodes, new FinishedFolder(), tasks);
        Node2 automation = add(nodes, new AutomationFolder(), root);
        add(nodes, new RulesFolder(), automation);
        add(nodes, new TaskTemplatesFolder(), automation);
        add(nodes, new FirmwareFolder(), root);
        Node2 alerts = add(nodes, new AlertsFolder(), root);
        add(nodes, new UncheckedAlertsFolder(), alerts);
        add(nodes, new CheckedAlertsFolder(), alerts);
        Node2 system = add(nodes, new OtherResourcesFolder(), root);
        Node2 roles = add(nodes, new RolesFolder(), system);
        UserRole admin = (UserRole) add(nodes, new UserRole(), roles);
        admin.nodeName = "Administrator";
        admin.canManageServer = true;
        admin.canManageUsers = true;
        admin.addPermission(new NodePermission(server, UserRole.LEVEL_WRITE));
        Node2 users = add(nodes, new UsersFolder(), system);
        User user = (User) add(nodes, new User(), users);
        user.initDefaults();
        user.name = "ubnt";
        user.email = "ubnt@example.org";
        user.roleId = admin.id;
        add(nodes, new RemovedDevicesGroup(), system);
        add(nodes, new DeviceTagsFolder(), system);
        Device device = (Device) add(nodes, new Device(), server);
        device.setMac("00:15:6D:10:20:30");
        device.setIp("10.0.0.7");
        device.setHost("ap-north");
        device.setFirmware("XM.v5.6.2");
        device.setWlanOpMode(3);
        device.status = 2;
        return nodes;
    }

    private static byte[] store(Node2 node)
    {
        return BinarySerializer.serializeToBuffer(node).toArray();
    }

    private static List childIds(Node2 node)
    {
        List ids = new ArrayList();
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            ids.add(Integer.valueOf(((Node2) it.next()).id));
        }
        return ids;
    }

    @Test
    void theTreeWrittenNodeByNodeReadsBackWithTheSameNodesAndStructure()
    {
        List nodes = defaultTree();
        DeviceManager before = context();
        before.loadItems(nodes, null);

        List records = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            records.add(store((Node2) it.next()));
        }
        List loaded = new ArrayList();
        for (Iterator it = records.iterator(); it.hasNext();)
        {
            loaded.add(BinarySerializer.readObject((byte[]) it.next()));
        }
        DeviceManager after = context();
        after.loadItems(loaded, null);

        assertEquals(nodes.size(), after.getAllNodes().size());
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            Node2 original = (Node2) it.next();
            Node2 copy = after.getNode(original.id);
            assertNotSame(original, copy);
            assertEquals(original.getClass(), copy.getClass());
            assertEquals(original.parentId, copy.parentId);
            assertEquals(original.index, copy.index);
            assertEquals(original.getName(), copy.getName());
            assertEquals(childIds(original), childIds(copy));
            assertEquals(original.parent == null ? -1 : original.parent.id, copy.parent == null ? -1 : copy.parent.id);
        }

        User user = after.findUser("ubnt");
        assertEquals("ubnt@example.org", user.email);
        assertSame(after.getNode(user.roleId), user.role);
        assertTrue(user.role.hasFullAccess());
        assertSame(after.getRootNode(), user.role.getPermission(after.getRootNode()).node);

        Device device = (Device) after.getDeviceByName("00:15:6D:10:20:30");
        assertEquals("10.0.0.7", device.getIp());
        assertEquals("ap-north", device.getDisplayName());
        assertEquals(3, device.getWlanOpMode());
        assertEquals(2, device.status);
        assertSame(after.getRootNode(), device.parent);
        assertTrue(after.getDeviceList().contains(device));
    }

    @Test
    void recordsOfRegisteredClassesReadBackThroughTheirOwnCode()
    {
        ActionBatch batch = new ActionBatch();
        batch.add(new IntHolder(42));
        batch.add(new NotifyEvent(7));
        Backup tag = new Backup();
        tag.name = "before upgrade";
        tag.time = 1234567;
        Device3 entry = new Device3(9);
        entry.markId = 5;
        entry.firmwareVersion = "XM.v5.6.2";
        tag.entries.add(entry);

        ActionBatch batchCopy = (ActionBatch) BinarySerializer.clone(batch);
        assertEquals(42, ((IntHolder) batchCopy.children.get(0)).value);
        assertEquals(7, ((NotifyEvent) batchCopy.children.get(1)).eventCode);

        Backup tagCopy = (Backup) BinarySerializer.readObject(store(tag));
        assertEquals("before upgrade", tagCopy.name);
        assertEquals(1234567, tagCopy.time);
        Device3 entryCopy = (Device3) tagCopy.entries.get(0);
        assertEquals(9, entryCopy.deviceId);
        assertEquals(5, entryCopy.markId);
        assertEquals("XM.v5.6.2", entryCopy.firmwareVersion);

        // a change set sent to the other side keeps the nodes it moves
        DeviceManager context = context();
        context.loadItems(defaultTree(), null);
        Node2 running = context.getIoManager();
        Node2 finished = context.getFinishedFolder();
        ChangeSet moves = new ChangeSet();
        moves.mapId(running, finished.id);
        ((ChangeSet) BinarySerializer.clone(moves)).apply(context);
        assertSame(finished, running.parent);
    }

    @Test
    void removingANodeReindexesItsSiblingsAndTellsTheStoreBeforeUnlinkingIt()
    {
        final List stored = new ArrayList();
        DeviceManager context = new DeviceManager()
        {
            @Override
            protected void updateNode(Node2 node, boolean updateSiblings, boolean removed)
            {
                stored.add(node.id + (removed ? " removed under " + node.parent.id + " at " + node.index : " at " + node.index));
            }
        };
        List nodes = defaultTree();
        context.loadItems(nodes, null);
        Node2 tasks = context.getTasksFolder();
        Node2 running = context.getIoManager();
        Node2 finished = context.getFinishedFolder();

        context.removeNode(running);

        assertEquals(1, finished.index);
        assertEquals(2, tasks.getChildren().size());
        assertEquals(null, context.getNode(running.id));
        assertEquals(running.id + " removed under " + tasks.id + " at 1", stored.get(0));

        context.moveNode(finished, 0);
        assertEquals(0, finished.index);
        assertEquals(finished.id, ((Node2) tasks.getChildren().get(0)).id);
    }

    @Test
    void aMonitoredDeviceMovedAsACopyKeepsItsMonitoredValues()
    {
        DeviceManager context = context();
        context.loadItems(defaultTree(), null);
        Device known = (Device) context.getDeviceList().get(0);
        known.children2 = new ArrayList();
        known.entries = new ArrayList(); // the values the monitoring Command brought
        // the topology resolution moves the device: the copy the server sends has no values
        Device copy = (Device) known.copy();
        context.moveNode(copy, 0);
        assertSame(copy, context.getNode(known.id));
        assertSame(known.entries, copy.entries, "the heartbeats find the values");
    }

    @Test
    void aDeviceChangedAsACopyKeepsItsUncheckedAlerts()
    {
        DeviceManager context = context();
        context.loadItems(defaultTree(), null);
        Device known = (Device) context.getDeviceList().get(0);
        known.raiseAlert(); // an Alert node names it
        // it comes back online: the copy the server sends has no alert count
        Device copy = (Device) known.copy();
        context.updateNode(copy);
        assertSame(copy, context.getNode(known.id));
        assertEquals(1, copy.alerts, "its menu still offers Show Unchecked Alerts");
    }

    @Test
    void tasksEndingAtOnceAreEachMovedToFinishedAndStored() throws Exception
    {
        // the server's context, storing each change as it does (ServerApp.updateNode writes the siblings after the node)
        ServerApp.standalone = true; // no Server: it would open the database in the working directory
        ServerApp server = new ServerApp();
        ServerApp.standalone = false;
        server.nodeTable = new NodesDbTool(Files.createTempDirectory("nodes").resolve("ac_nodes").toString());
        List nodes = defaultTree();
        Node2 running = (Node2) nodes.stream().filter(n -> n instanceof RunningFolder).findFirst().get();
        Node2 finished = (Node2) nodes.stream().filter(n -> n instanceof FinishedFolder).findFirst().get();
        List tasks = new ArrayList();
        for (int i = 0; i != 40; i++)
        {
            tasks.add(add(nodes, new EmailNotification(), running));
        }
        server.loadItems(nodes, null);
        // the e-mails of a rule that fired on several devices end at the same time
        List failures = Collections.synchronizedList(new ArrayList());
        List threads = new ArrayList();
        for (int t = 0; t != 4; t++)
        {
            List mine = tasks.subList(t * 10, t * 10 + 10);
            threads.add(new Thread(() -> {
                try
                {
                    for (Iterator it = mine.iterator(); it.hasNext();)
                    {
                        server.moveTask((DeviceTask2) it.next(), finished);
                    }
                }
                catch (Throwable e)
                {
                    failures.add(e);
                }
            }));
        }
        threads.forEach(t -> ((Thread) t).start());
        for (Iterator it = threads.iterator(); it.hasNext();)
        {
            ((Thread) it.next()).join();
        }
        assertEquals("[]", failures.toString());
        assertEquals(40, finished.getChildren().size());
        for (Iterator it = tasks.iterator(); it.hasNext();)
        {
            Node2 task = (Node2) it.next();
            assertEquals(finished.id, ((Node2) BinarySerializer.readObject(server.nodeTable.readChunk(task.id))).parentId);
        }
    }

    @Test
    void aRestartedServerKeepsAnOfflineDeviceOfflineUntilItReports() throws Exception
    {
        ServerApp.standalone = true;
        ServerApp server = new ServerApp();
        ServerApp.standalone = false;
        server.nodeTable = new NodesDbTool(Files.createTempDirectory("nodes").resolve("ac_nodes").toString());
        List nodes = defaultTree();
        ServerSettings settings = new ServerSettings();
        settings.resetDefaults();
        add(nodes, settings, (Node2) nodes.stream().filter(n -> n instanceof OtherResourcesFolder).findFirst().get());
        Device device = (Device) nodes.get(nodes.size() - 2);
        // stored offline before the restart: its last report is kept, the time it went offline is not
        device.status = 3;
        device.lastSeenTime = TimeUtils.timestampNow() - 600;
        server.loadItems(nodes, null);
        HealthTracker tracker = new HealthTracker(server);
        tracker.start(TimeUtils.timestampNow());

        tracker.evaluate();
        assertEquals(3, device.status, "came back online without a report");
        device.lastSeenTime = TimeUtils.timestampNow() + 1;
        tracker.evaluate();
        assertEquals(2, device.status);
    }
}
