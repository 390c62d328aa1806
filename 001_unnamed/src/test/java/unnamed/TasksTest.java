package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;

/**
 * Tasks, scheduling, rules and e-mail on a server started as users start it (AirServerLauncher in a JVM of
 * its own, fresh install folder), driven through the client's ProtocolService stub. Mail goes to a GreenMail
 * SMTP server on 127.0.0.1. Before the second start a device (127.0.0.1, memTotal 1000) and a task left
 * running by the first server are put into the node database.
 */
class TasksTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "tasks-test-secret";
    private static final String HOST = "127.0.0.1";
    private static GreenMail mail;
    private static Path lib;
    private static Process server;
    private static int port;
    private static int deviceId;
    private static int leftRunningId;
    private static int healthDeviceId;
    private static String standInFirst;
    private static int standInSshPort;

    /** The client side of a session: what the server pushes to it. */
    static final class Pushed extends EmptyListener
    {
        final LinkedBlockingQueue nodes = new LinkedBlockingQueue();
        final LinkedBlockingQueue events = new LinkedBlockingQueue();

        @Override
        public void onNodeAdded(Node2 node)
        {
            nodes.add(node);
        }

        @Override
        public void onNodeRefreshed(Node2 node, int index)
        {
            nodes.add(node);
        }

        @Override
        public void onNodeMoved(Node2 node, int index)
        {
            nodes.add(node);
        }

        @Override
        public void onEvent(BaseEvent event)
        {
            events.add(event);
            if (event instanceof ActionBatch)
            {
                events.addAll(((ActionBatch) event).children);
            }
        }

        Node2 awaitNode(Class type, java.util.function.Predicate test) throws InterruptedException
        {
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline)
            {
                Object node = nodes.poll(1, TimeUnit.SECONDS);
                if (type.isInstance(node) && test.test(node))
                {
                    return (Node2) node;
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " as expected was pushed");
        }

        BaseEvent awaitEvent(Class type) throws InterruptedException
        {
            return awaitEvent(type, e -> true);
        }

        BaseEvent awaitEvent(Class type, java.util.function.Predicate test) throws InterruptedException
        {
            long deadline = System.currentTimeMillis() + 90000;
            while (System.currentTimeMillis() < deadline)
            {
                Object event = events.poll(1, TimeUnit.SECONDS);
                if (type.isInstance(event) && test.test(event))
                {
                    return (BaseEvent) event;
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " as expected was pushed");
        }
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket probe = new ServerSocket(0))
        {
            return probe.getLocalPort();
        }
    }

    private static void startServer() throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "com.alvavia.ac.backend.AirServerLauncher", "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(lib.resolve("server.out").toFile())).start();
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            try (Socket s = new Socket(HOST, port))
            {
                return;
            }
            catch (IOException e)
            {
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline,
                        "server did not start, see " + lib.resolve("server.out"));
                Thread.sleep(300);
            }
        }
    }

    private static void stopServer() throws Exception
    {
        server.destroy();
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
    }

    private static Node2 find(List nodes, Class type)
    {
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            Object node = it.next();
            if (type.isInstance(node))
            {
                return (Node2) node;
            }
        }
        return null;
    }

    @BeforeAll
    static void start() throws Exception
    {
        mail = new GreenMail(new ServerSetup(0, HOST, "smtp"));
        mail.start();
        lib = Files.createDirectories(Files.createTempDirectory("ac2-tasks").resolve("lib"));
        port = freePort();
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        startServer();
        stopServer();

        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        NodesDbTool db = new NodesDbTool(lib.resolve("db/ac_nodes").toString());
        List nodes = new ArrayList();
        for (int id = 1; id < db.getIndexCount(); id++)
        {
            byte[] record = db.readChunk(id);
            if (record != null && record.length != 1)
            {
                nodes.add(BinarySerializer.readObject(record));
            }
        }
        Device device = new Device(new byte[] {2, 0, 0, 0, 0, 1}, HOST, "XM.ar7240.v5.6.3.28591.151130.1749");
        device.setMac("02:00:00:00:00:01");
        device.setMemTotal(1000);
        device.id = db.getIndexCount();
        device.parentId = find(nodes, AirControlServer.class).id;
        db.writeRecord(device.id, BinarySerializer.serializeToBuffer(device));
        deviceId = device.id;
        RebootTask running = new RebootTask();
        running.setName("left running");
        running.setStatus(2);
        running.id = db.getIndexCount();
        running.parentId = find(nodes, RunningFolder.class).id;
        db.writeRecord(running.id, BinarySerializer.serializeToBuffer(running));
        leftRunningId = running.id;

        // a monitored device at the device stand-in's address (not started yet: it does not answer)
        standInFirst = System.getProperty("device.standin.first");
        assertNotNull(standInFirst, "set device.standin.first to a free loopback address (127.0.0.x)");
        standInSshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        DeviceStandIn standIn = DeviceStandIn.start(1, standInFirst, standInSshPort, "ubnt", 2);
        FakeDevice fake = standIn.devices().get(0);
        standIn.stop();
        Device monitored = new Device(java.net.InetAddress.getByName(fake.getIp()).getAddress(), fake.getIp(),
                fake.getFirmware());
        monitored.setMac(fake.getMac());
        monitored.setPlatform(fake.getProductId());
        monitored.setPriority2(fake.getModel());
        monitored.setHost(fake.getHostname());
        monitored.setPort(standInSshPort);
        monitored.status = 2;
        monitored.stateTime = TimeUtils.timestampNow();
        monitored.id = db.getIndexCount();
        monitored.parentId = device.parentId;
        db.writeRecord(monitored.id, BinarySerializer.serializeToBuffer(monitored));
        healthDeviceId = monitored.id;
        db.flushAndClose();
        startServer();
    }

    @AfterAll
    static void stop() throws Exception
    {
        stopServer();
        mail.stop();
    }

    private static final class Session
    {
        final Pushed pushed = new Pushed();
        final ProtocolService service;
        final List nodes;

        Session()
        {
            RpcClient rpc = new RpcClient(HOST, port);
            rpc.connect(USER, PASSWORD);
            service = (ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(),
                    new Class[] {ProtocolService.class}, new RemoteStubHandler(rpc, "ac"));
            nodes = service.connectClient(pushed, USER, PASSWORD, System.currentTimeMillis()).nodeIds;
        }

        Node2 node(Class type)
        {
            return find(nodes, type);
        }

        Node2 node(int id)
        {
            for (Iterator it = nodes.iterator(); it.hasNext();)
            {
                Node2 node = (Node2) it.next();
                if (node.id == id)
                {
                    return node;
                }
            }
            return null;
        }

        // The settings the tests run with: mail to GreenMail, rules and health checked every second.
        ServerSettings settings()
        {
            ServerSettings settings = (ServerSettings) node(ServerSettings.class);
            settings.smtpHost = HOST;
            settings.smtpPort = mail.getSmtp().getPort();
            settings.smtpSecurity = 0;
            settings.rulesEvalInterval = 1;
            settings.statusEvalInterval = 1;
            return settings;
        }

        void useTestSettings()
        {
            service.handleNodeChange(settings());
        }
    }

    private static EmailNotification mailTask(String subject)
    {
        EmailNotification task = new EmailNotification();
        task.fromAddress = "aircontrol@example.org";
        task.toAddress = "ops@example.org";
        task.subject = subject;
        task.text = "sent by TasksTest";
        return task;
    }

    private static int mailsWithSubject(String subject) throws Exception
    {
        int count = 0;
        MimeMessage[] received = mail.getReceivedMessages();
        for (int i = 0; i != received.length; i++)
        {
            if (subject.equals(received[i].getSubject()))
            {
                count++;
            }
        }
        return count;
    }

    private static void awaitMails(String subject, int count) throws Exception
    {
        long deadline = System.currentTimeMillis() + 60000;
        while (mailsWithSubject(subject) < count)
        {
            assertTrue(System.currentTimeMillis() < deadline, "no " + count + " mail(s) '" + subject + "'");
            Thread.sleep(200);
        }
    }

    @Test
    void aTaskRunNowExecutesWritesItsLogAndEndsInFinished() throws Exception
    {
        Session session = new Session();
        session.useTestSettings();
        Node2 finished = session.node(FinishedFolder.class);

        session.service.runTask(mailTask("run now"));

        awaitMails("run now", 1);
        DeviceTask2 done = (DeviceTask2) session.pushed.awaitNode(EmailNotification.class,
                n -> ((Node2) n).parentId == finished.id && "run now".equals(((EmailNotification) n).subject));
        assertEquals(4, done.getStatus());
        assertEquals(1, done.getResult());
        assertEquals("Email notification sent successfully (subject: 'run now')", done.getMessage());
        assertNotNull(session.service.getTaskLog(done.id), "the task log was written to db/tasklogs");
    }

    @Test
    void aScheduledTaskRunsAtItsTimeAndARepeatingOneRunsAgain() throws Exception
    {
        Session session = new Session();
        session.useTestSettings();
        int now = TimeUtils.timestampNow();
        EmailNotification task = mailTask("scheduled");
        task.setName("every 3 s");
        task.setStatus(1);
        task.schedulingType = 1;
        task.scheduledTime = now + 3;
        task.schedulingPeriod = 3;
        task.schedulingPeriodUnit = 0;
        task.scheduledEndTime = now + 7;
        task.setParent(session.node(ScheduledFolder.class));

        session.service.addNode(task);

        Thread.sleep(2000);
        assertEquals(0, mailsWithSubject("scheduled"), "not before its time");
        awaitMails("scheduled", 1);
        assertTrue(TimeUtils.timestampNow() >= now + 3);
        awaitMails("scheduled", 2);
        Thread.sleep(5000);
        assertEquals(2, mailsWithSubject("scheduled"), "no run after its end time");
    }

    @Test
    void inputToAndCancellingOfARunningTask() throws Exception
    {
        Session session = new Session();
        Device device = (Device) session.node(deviceId);

        RebootTask skipped = new RebootTask();
        skipped.devices = new ArrayList();
        skipped.devices.add(new TaskItem(device));
        skipped.setParallelism(1);
        session.service.runTask(skipped);
        CredentialsSource ask = (CredentialsSource) session.pushed.awaitEvent(CredentialsSource.class);
        session.service.processDevicesAsync(new ArrayList(), ask.rate, true);
        DeviceTask2 done = (DeviceTask2) session.pushed.awaitNode(RebootTask.class,
                n -> ((Node2) n).id == ask.rate && ((DeviceTask2) n).isFinished());
        assertEquals("Credentials entry skipped by user", ((TaskItem) done.getDevices().get(0)).message);

        RebootTask canceled = new RebootTask();
        canceled.devices = new ArrayList();
        canceled.devices.add(new TaskItem(device));
        canceled.setParallelism(1);
        session.service.runTask(canceled);
        CredentialsSource ask2 = (CredentialsSource) session.pushed.awaitEvent(CredentialsSource.class);
        session.service.sendTaskInput(ask2.rate, USER);
        done = (DeviceTask2) session.pushed.awaitNode(RebootTask.class,
                n -> ((Node2) n).id == ask2.rate && ((DeviceTask2) n).isFinished());
        assertEquals(3, done.getResult());
        assertEquals(USER, done.getCanceledByUser());
        assertEquals("Reboot canceled by user", done.getMessage());
    }

    private static Rule rule(Session session, String name, String operator, String value)
    {
        Rule rule = new Rule();
        rule.name = name;
        rule.trigger = new PropertyPathField("memTotal", operator, value);
        rule.setParent(session.node(RulesFolder.class));
        return rule;
    }

    private static void setMemTotal(Session session, int memTotal)
    {
        Device device = (Device) session.node(deviceId);
        device.setMemTotal(memTotal);
        session.service.handleNodeChange(device);
    }

    @Test
    void aRuleOnADeviceFieldRaisesAnAlertThatStaysUncheckedWhenTheFieldDrops() throws Exception
    {
        Session session = new Session();
        session.useTestSettings();
        Node2 unchecked = session.node(UncheckedAlertsFolder.class);
        session.service.addNode(rule(session, "memory above 2000", ">", "2000"));
        Rule added = (Rule) session.pushed.awaitNode(Rule.class, n -> "memory above 2000".equals(((Rule) n).name));
        try
        {
            setMemTotal(session, 4000);
            Alert alert = (Alert) session.pushed.awaitNode(Alert.class,
                    n -> ((Alert) n).isCause("memory above 2000") && ((Alert) n).parentId == unchecked.id);
            assertEquals(deviceId, alert.deviceId);

            setMemTotal(session, 1000);
            Thread.sleep(3000);
            assertEquals(unchecked.id, new Session().node(alert.id).parentId, "only a user checks an alert");
        }
        finally
        {
            session.service.deleteNode(added.id);
            setMemTotal(session, 1000);
        }
    }

    @Test
    void theEmailNotificationTaskSendsTheAlertMail() throws Exception
    {
        Session session = new Session();
        session.useTestSettings();
        EmailNotification template = null;
        for (Iterator it = session.nodes.iterator(); it.hasNext();)
        {
            Object node = it.next();
            if (node instanceof EmailNotification && ((EmailNotification) node).isTemplate())
            {
                template = (EmailNotification) node;
            }
        }
        assertNotNull(template, "the e-mail notification task template");
        template.fromAddress = "aircontrol@example.org";
        template.toAddress = "ops@example.org";
        // the template's own setting (its page offers From, To and Subject Prefix)
        template.subjectPrefix = "[OPS]";
        session.service.handleNodeChange(template);
        ((Device) session.node(deviceId)).setHost("mail-test-host");
        Rule rule = rule(session, "memory above 100000", ">", "100000");
        rule.deviceIds.add(Integer.valueOf(template.id));
        session.service.addNode(rule);
        Rule added = (Rule) session.pushed.awaitNode(Rule.class, n -> "memory above 100000".equals(((Rule) n).name));
        try
        {
            setMemTotal(session, 200000);
            // the device as the client names it (its host name)
            String subject = "[OPS] memory above 100000: mail-test-host";
            awaitMails(subject, 1);
        }
        finally
        {
            session.service.deleteNode(added.id);
            setMemTotal(session, 1000);
        }
    }

    @Test
    void testEmailSettingsSendsATestMailAndAWrongPortGivesTheError() throws Exception
    {
        Session session = new Session();
        ServerSettings settings = session.settings();

        assertNull(session.service.testEmailSettings(settings, "aircontrol@example.org", "ops@example.org"));
        awaitMails("Testing SMTP settings", 1);

        settings.smtpPort = freePort();
        assertEquals("Email sending failed. Please verify the settings are correct.",
                session.service.testEmailSettings(settings, "aircontrol@example.org", "ops@example.org"));
    }

    private static StatusChangeEvent statusChange(Session session, int from, int to) throws InterruptedException
    {
        return (StatusChangeEvent) session.pushed.awaitEvent(StatusChangeEvent.class, e -> {
            StatusChangeEvent change = (StatusChangeEvent) e;
            return change.deviceId == healthDeviceId && change.fromState == from && change.toState == to;
        });
    }

    // The device's state in the server's node database (read from a copy of its files).
    private static int storedStatus(int id) throws IOException
    {
        Path copy = Files.createTempDirectory("nodes");
        Files.copy(lib.resolve("db/ac_nodes.idx"), copy.resolve("ac_nodes.idx"));
        Files.copy(lib.resolve("db/ac_nodes.dat"), copy.resolve("ac_nodes.dat"));
        return ((Device) BinarySerializer.readObject(new NodesDbTool(copy.resolve("ac_nodes").toString()).readChunk(id))).status;
    }

    @Test
    void aDeviceThatStopsAnsweringIsMarkedOfflineAndOnlineWhenItReturns() throws Exception
    {
        Session session = new Session();
        ServerSettings settings = session.settings();
        settings.shortTimeout = 1;
        settings.longTimeout = 1;
        settings.backoffFactor = 2;
        settings.pollInterval = 10;
        session.service.handleNodeChange(settings);

        // earlier tests' settings may already have taken it offline (it was seen when the session connected)
        if (((Device) session.node(healthDeviceId)).status != 3)
        {
            statusChange(session, 2, 3);
        }
        DeviceStandIn standIn = DeviceStandIn.start(1, standInFirst, standInSshPort, "ubnt", 2);
        try
        {
            // the update that brings it back gives the client the key of its board information, which the
            // Configure page asks the server for (the key was cleared while the device did not answer)
            Command back = (Command) session.pushed.awaitEvent(Command.class,
                    e -> ((Command) e).deviceIndex == healthDeviceId && ((Command) e).state == 2);
            DeviceManager client = new DeviceManager()
            {
            };
            client.loadItems(session.nodes, null);
            back.apply(client);
            List key = new ArrayList();
            key.add(((Device) client.getNode(healthDeviceId)).getTempLabel());
            assertNotNull(session.service.createSnapshot(new ArrayList(), new ArrayList(), key).counters.getBlob((String) key.get(0)), "board information " + key);
            statusChange(session, 3, 2);
            // and is stored online, as a restarted server finds it
            long deadline = System.currentTimeMillis() + 10000;
            while (storedStatus(healthDeviceId) != 2)
            {
                assertTrue(System.currentTimeMillis() < deadline, "stored as " + storedStatus(healthDeviceId));
                Thread.sleep(200);
            }
        }
        finally
        {
            standIn.stop();
        }
    }

    @Test
    void aSpeedTestWithADeviceMeasuresTxAndRxWithIperf() throws Exception
    {
        Session session = new Session();
        GameClient client = new GameClient(session.service, null, false);
        client.loadItems(session.nodes, null);
        List devices = new ArrayList();
        devices.add(session.node(healthDeviceId));
        SpeedTest test = (SpeedTest) new SpeedTest().prepare(devices, client, false);
        test.testDuration = 3;
        DeviceStandIn standIn = DeviceStandIn.start(1, standInFirst, standInSshPort, "ubnt", 2);
        try
        {
            session.service.runTask(test);
            CredentialsSource ask = (CredentialsSource) session.pushed.awaitEvent(CredentialsSource.class);
            DeviceEntry login = new DeviceEntry(healthDeviceId);
            login.setUsername("ubnt");
            login.setPassword("ubnt");
            List replies = new ArrayList();
            replies.add(login);
            session.service.processDevicesAsync(replies, ask.rate, false);
            SpeedTest done = (SpeedTest) session.pushed.awaitNode(SpeedTest.class,
                    n -> ((Node2) n).id == ask.rate && ((DeviceTask2) n).isFinished());
            TrafficStats stats = (TrafficStats) done.getDevices().get(0);
            assertTrue(stats.getString("txAvg").endsWith("Mbps") && stats.getString("rxAvg").endsWith("Mbps"),
                    "TX '" + stats.getString("txAvg") + "', RX '" + stats.getString("rxAvg") + "', " + stats.message
                    + ", task " + done.getResult() + " " + done.getMessage());
        }
        finally
        {
            standIn.stop();
        }
    }

    @Test
    void tasksLeftRunningByAStoppedServerAreCanceledAtStart()
    {
        Session session = new Session();
        DeviceTask2 task = (DeviceTask2) session.node(leftRunningId);
        assertEquals(session.node(FinishedFolder.class).id, task.parentId);
        assertEquals(4, task.getStatus());
        assertEquals(3, task.getResult());
        assertEquals("Canceled due to server restart", task.getMessage());
    }

    @Test
    void aTaskReachesAStationBehindItsAccessPointWithOneSshConnection() throws Exception
    {
        DeviceManager session = new DeviceManager()
        {
        };
        session.settings = new ServerSettings();
        session.settings.resetDefaults();
        session.settings.maxSshConnections = 1;
        PingTask task = new PingTask();
        task.session = session;
        Device accessPoint = new Device();
        accessPoint.setMembershipType(1);
        accessPoint.setParent(new AirControlServer());
        Device station = new Device();
        station.setParent(accessPoint);
        // the station's operation runs in its access point's group, which hands it on to a worker
        OpBatcher batcher = new OpBatcher(task);
        boolean[] ran = new boolean[1];
        batcher.addOperation(station, () -> ran[0] = true);
        Thread run = new Thread(batcher::executeAll);
        run.setDaemon(true);
        run.start();
        run.join(10000);
        assertTrue(ran[0] && !run.isAlive(), "the station's operation ran and the task ended");
    }
}
