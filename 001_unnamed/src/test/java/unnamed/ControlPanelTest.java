package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.backend.AirServerLauncher;
import com.alvavia.ac.client.AirClient;
import jakarta.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;

/**
 * The Control Panel, run as administrators run it: a server started as users start it (AirServerLauncher in a
 * JVM of its own) that knows one device stand-in, an SMTP test server (GreenMail) on loopback, the client
 * (AirClient in a JVM of its own) logged in as the administrator. The client JVM opens the control panel's
 * pages, fills them and presses their own buttons, and prints "CHECK job" for each job that worked; then a
 * second client logs in as the user the first one created. Needs a display with OpenGL (xvfb-run in CI) and
 * the stand-in address of device.standin.first.
 */
class ControlPanelTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "control-panel-secret";
    private static final String RECIPIENT = "ops@example.net";
    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
    private static Path lib;
    private static Process server;
    private static int port;
    private static int newPort;
    private static DeviceStandIn standIn;
    private static GreenMail mail;
    private static String log = "";
    private static String operatorLog = "";

    private static int freePort() throws IOException
    {
        try (ServerSocket probe = new ServerSocket(0))
        {
            return probe.getLocalPort();
        }
    }

    private static void startServer(int listening) throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), AirServerLauncher.class.getName(), "--disableInitialScan")
                .directory(lib.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(lib.resolve("server.out").toFile())).start();
        long deadline = System.currentTimeMillis() + 120000;
        while (true)
        {
            try (Socket s = new Socket(HOST, listening))
            {
                return;
            }
            catch (IOException e)
            {
                assertTrue(server.isAlive() && System.currentTimeMillis() < deadline,
                        "server did not listen on " + listening + ", see " + lib.resolve("server.out"));
                Thread.sleep(300);
            }
        }
    }

    private static void stopServer() throws Exception
    {
        server.destroy();
        server.waitFor(60, TimeUnit.SECONDS);
    }

    private static String runClient(String user, String password, int serverPort, String... args) throws Exception
    {
        File home = lib.resolve("home-" + user).toFile();
        UserProfile profile = new UserProfile();
        profile.setServer(HOST + ":" + serverPort);
        profile.setUser(user);
        profile.setPassword(password);
        profile.settingsPresent = true;
        File settings = new File(home, ".AirControl2");
        settings.mkdirs();
        BinarySerializer.writeObject(new File(settings, "ac_client_settings"), profile, 1);
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, ControlPanelTest.class.getName()));
        cmd.addAll(Arrays.asList(args));
        File out = lib.resolve("client-" + user + ".out").toFile();
        Process client = new ProcessBuilder(cmd).directory(lib.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        long deadline = System.currentTimeMillis() + 560000;
        boolean stopped = false;
        while (client.isAlive() && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(500);
            if (!stopped && new String(Files.readAllBytes(out.toPath())).contains("READY device stop"))
            {
                standIn.devices().get(0).setUp(false);
                stopped = true;
            }
        }
        client.destroyForcibly();
        return new String(Files.readAllBytes(out.toPath()));
    }

    /** A firmware image the server's parser (ElementVisitor) accepts: header, no sections, signature. */
    static byte[] firmwareImage(String version)
    {
        byte[] image = new byte[276];
        System.arraycopy("UBNT".getBytes(), 0, image, 0, 4);
        System.arraycopy(version.getBytes(), 0, image, 4, version.length());
        putCrc(image, 260, 0, 260);
        System.arraycopy("END.".getBytes(), 0, image, 268, 4);
        putCrc(image, 272, 0, 268);
        return image;
    }

    private static void putCrc(byte[] image, int at, int from, int length)
    {
        CRC32 crc = new CRC32();
        crc.update(image, from, length);
        int v = (int) crc.getValue();
        image[at] = (byte) (v >>> 24);
        image[at + 1] = (byte) (v >>> 16);
        image[at + 2] = (byte) (v >>> 8);
        image[at + 3] = (byte) v;
    }

    @BeforeAll
    static void runClients() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        int sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        lib = Files.createDirectories(Files.createTempDirectory("ac2-control-panel").resolve("lib"));
        port = freePort();
        newPort = freePort();
        mail = new GreenMail(new ServerSetup(0, HOST, "smtp"));
        mail.start();
        int smtpPort = mail.getSmtp().getPort();
        Files.writeString(lib.resolve("ac_server_logging.properties"),
                "threshold=info\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n");
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        startServer(port);
        stopServer();

        // the stand-in goes into the node database as a discovered, not monitored device
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        standIn = DeviceStandIn.start(1, first, sshPort, "ubnt", 2);
        NodesDbTool db = new NodesDbTool(lib.resolve("db/ac_nodes").toString());
        int rootId = 0;
        for (int id = 1; id < db.getIndexCount(); id++)
        {
            byte[] record = db.readChunk(id);
            if (record != null && record.length != 1 && BinarySerializer.readObject(record) instanceof AirControlServer)
            {
                rootId = id;
            }
        }
        FakeDevice fake = standIn.devices().get(0);
        Device device = new Device(InetAddress.getByName(fake.getIp()).getAddress(), fake.getIp(), fake.getFirmware());
        device.setMac(fake.getMac());
        device.setHost(fake.getHostname());
        device.setPlatform(fake.getProductId());
        device.setPriority2(fake.getModel());
        device.setPort(sshPort);
        device.id = db.getIndexCount();
        device.parentId = rootId;
        db.writeRecord(device.id, BinarySerializer.serializeToBuffer(device));
        db.flushAndClose();
        startServer(port);

        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
        Path image = lib.resolve("XM.v5.6.9.29546.160819.1146.bin");
        Files.write(image, firmwareImage("XM.ar7240.v5.6.9.29546.160819.1146"));
        log = runClient(USER, PASSWORD, port, "admin", fake.getHostname(), HOST, String.valueOf(smtpPort),
                String.valueOf(freePort()), String.valueOf(newPort), image.toString());

        // the management port was changed: after a restart the server listens there
        stopServer();
        startServer(newPort);
        operatorLog = runClient("operator", "oper2", newPort, "operator");
    }

    @AfterAll
    static void stop() throws Exception
    {
        if (server != null && server.isAlive())
        {
            stopServer();
        }
        if (standIn != null)
        {
            standIn.stop();
        }
        if (mail != null)
        {
            mail.stop();
        }
    }

    private static void assertJob(String job)
    {
        assertTrue(log.contains("CHECK " + job + "\n"), log);
    }

    @Test
    void aUserFormWithAnEmptyNameIsRefused()
    {
        assertJob("empty user name");
    }

    @Test
    void aUserWithARoleLogsInAndFindsTheAdministratorsPagesRefused() throws Exception
    {
        assertJob("role and user");
        assertTrue(operatorLog.contains("CHECK operator refused\n"), operatorLog);
        // nor may such a user stop the server
        RpcClient rpc = new RpcClient(HOST, newPort);
        rpc.connect("operator", "oper2");
        ((ProtocolService) Proxy.newProxyInstance(ProtocolService.class.getClassLoader(), new Class[] {ProtocolService.class},
                new RemoteStubHandler(rpc, "ac"))).shutdown();
        Thread.sleep(3000);
        assertTrue(server.isAlive(), "the server still runs");
    }

    @Test
    void aRoleEditorAddsAPermissionToTheServer()
    {
        assertJob("role permission");
    }

    @Test
    void aChangedPasswordIsTheOneThatLogsIn()
    {
        assertJob("change password");
        new RpcClient(HOST, newPort).connect("operator", "oper2");
        assertThrows(RuntimeException.class, () -> new RpcClient(HOST, newPort).connect("operator", "oper1"));
    }

    @Test
    void theTestEmailArrivesAndAWrongPortIsReported() throws Exception
    {
        assertJob("test e-mail");
        assertJob("wrong smtp port");
        boolean found = false;
        for (MimeMessage m : mail.getReceivedMessages())
        {
            found |= "Testing SMTP settings".equals(m.getSubject()) && m.getAllRecipients()[0].toString().equals(RECIPIENT);
        }
        assertTrue(found, "the test e-mail reached " + RECIPIENT);
    }

    @Test
    void theDatabaseBackupIsWrittenToTheInstallationFolder() throws Exception
    {
        assertJob("backup");
        try (java.util.stream.Stream<Path> files = Files.list(lib.getParent()))
        {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("ac_db_backup_")), "the backup archive");
        }
        // a database backed up while its writes defer their flush (the statistics' stores) is usable afterwards
        NodesDbTool db = new NodesDbTool(lib.resolve("backup-test").toString());
        int chunk = db.getIndexCount();
        db.putChunk(chunk, new byte[] {1, 2}, 0, 2);
        db.deferFlush = true;
        db.backupTo(new ZipOutputStream(new ByteArrayOutputStream()), "db/");
        db.deferFlush = false;
        db.putChunk(chunk + 1, new byte[] {3}, 0, 1);
        assertArrayEquals(new byte[] {3}, db.readChunk(chunk + 1));
    }

    @Test
    void anUploadedFirmwareIsListedAndRemoved()
    {
        assertJob("firmware");
    }

    @Test
    void aChartSetAddedOnItsPageIsListedThere()
    {
        assertJob("chart set");
    }

    @Test
    void aConfigurationTagIsViewedAndRestored()
    {
        assertJob("configuration tag");
    }

    @Test
    void anOfflineRuleSendsItsEmailWhenTheDeviceStops() throws Exception
    {
        assertJob("rule");
        boolean found = false;
        for (MimeMessage m : mail.getReceivedMessages())
        {
            found |= m.getSubject() != null && m.getSubject().endsWith("device offline: " + standIn.devices().get(0).getHostname());
        }
        assertTrue(found, "the rule's e-mail arrived, naming the device");
    }

    @Test
    void theServerListensOnTheChangedPortAfterItsRestart() throws Exception
    {
        assertJob("server port");
        try (Socket s = new Socket(HOST, newPort))
        {
            assertEquals(newPort, s.getPort());
        }
    }

    // ---- the client side: runs in the client's JVM

    interface Job
    {
        void run() throws Exception;
    }

    private static MainWindow mw;
    private static DeviceManager context;
    private static CanvasController root;
    private static ControlPanelView cpv;
    private static long started;

    public static void main(String[] args) throws Exception
    {
        started = System.currentTimeMillis();
        Thread watchdog = new Thread(() -> {
            try
            {
                Thread.sleep(550000);
            }
            catch (InterruptedException e)
            {
            }
            System.out.println("FAIL: timed out");
            System.exit(3);
        });
        watchdog.setDaemon(true);
        watchdog.start();
        try
        {
            run(args);
        }
        catch (Throwable t)
        {
            System.out.println("FAIL: " + t);
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    private static void run(String[] args) throws Exception
    {
        AirClient.main(new String[0]);
        root = ClientLoginWindowTest.waitForRoot();
        ClientLoginWindowTest.click(root, find(root, Button2.class, "Login"));
        mw = MainWindow.getInstance();
        waitFor("the main window", () -> mw.dockPanel != null && mw.dockPanel.taskList != null);
        context = MainWindow.getContext();
        if (args[0].equals("operator"))
        {
            job("operator refused", () -> {
                check(mw.dockPanel.controlPanel == null, "no Control Panel for a user without administrative rights");
                ui(() -> mw.newUser(context.getUsersRoot()));
                check(message("Insufficient privileges") != null, "adding a user is refused");
                ServerSettingsPanel[] page = new ServerSettingsPanel[1];
                ui(() -> page[0] = new ServerSettingsPanel());
                check(page[0].readOnly.booleanValue(), "the server settings are read-only");
            });
            return;
        }
        cpv = mw.dockPanel.controlPanel;
        String hostname = args[1];
        String smtpHost = args[2];
        String smtpPort = args[3];
        String closedPort = args[4];
        String newPort = args[5];
        File image = new File(args[6]);
        List devices = new ArrayList();
        devices.add(device(hostname));

        job("empty user name", () -> {
            UserListPanel users = (UserListPanel) open(UserListPanel.class);
            press(users, "Add");
            UserEditPanel form = (UserEditPanel) find(root, UserEditPanel.class, null);
            ui(() -> {
                form.password = "oper1";
                ((TextField) field(form, "nameField")).replaceText("");
                form.execute();
            });
            check(message("Please, enter Username") != null, "the form says the name is missing");
            check(user("") == null && context.getUsers().size() == 1, "no user added");
            close(form);
        });
        job("role and user", () -> {
            RoleList roles = (RoleList) open(RoleList.class);
            press(roles, "Add");
            RoleEditorPage rolePage = (RoleEditorPage) find(root, RoleEditorPage.class, null);
            ui(() -> {
                ((TextField) field(rolePage, "nameField")).replaceText("Operator");
                rolePage.execute();
            });
            waitFor("the role", () -> role("Operator") != null);
            UserListPanel users = (UserListPanel) open(UserListPanel.class);
            press(users, "Add");
            UserEditPanel form = (UserEditPanel) find(root, UserEditPanel.class, null);
            ui(() -> {
                form.password = "oper1";
                ((TextField) field(form, "nameField")).replaceText("operator");
                ((ComboBox) field(form, "roleCombo")).selectByValue(Integer.valueOf(role("Operator").id));
                form.execute();
            });
            waitFor("the user", () -> user("operator") != null && user("operator").roleId == role("Operator").id);
        });
        job("role permission", () -> {
            RoleList roles = (RoleList) open(RoleList.class);
            press(roles, "Add");
            RoleEditorPage rolePage = (RoleEditorPage) find(root, RoleEditorPage.class, null);
            press(rolePage, "Add"); // "Permission to Monitor airControl Server", the access tree's hidden root
            check(find(rolePage, Button2.class, "Change to Control") != null, "the permission is shown");
            ui(() -> {
                ((TextField) field(rolePage, "nameField")).replaceText("Monitors");
                rolePage.execute();
            });
            waitFor("the role with its permission", () -> role("Monitors") != null && role("Monitors").permissions.size() == 1);
        });
        job("change password", () -> {
            UserListPanel users = (UserListPanel) open(UserListPanel.class);
            ui(() -> users.table.selectItem(user("operator")));
            press(users, "Edit");
            User operator = user("operator");
            UserEditPanel[] found = new UserEditPanel[1];
            ui(() -> found[0] = (UserEditPanel) findWhere(root, w -> w instanceof UserEditPanel && ((UserEditPanel) w).user == operator));
            UserEditPanel form = found[0];
            check(form != null && form.isEditing(), "the user's form opens for editing");
            waitFor("the form's Change Password button", () -> shown(form, Button2.class, "Change Password"));
            press(form, "Change Password");
            ChangePasswordDialog dialog = (ChangePasswordDialog) find(root, ChangePasswordDialog.class, null);
            ui(() -> {
                dialog.newPassword.replaceText("oper2");
                dialog.verifyPassword.replaceText("oper2");
            });
            press(dialog, "Change");
            check("oper2".equals(form.password), "the form takes the new password");
            ui(() -> check(form.finish(), "the user is saved"));
        });
        job("test e-mail", () -> {
            SmtpSettings page = (SmtpSettings) open(SmtpSettings.class);
            ui(() -> {
                ((TextField) field(page, "hostField")).replaceText(smtpHost);
                page.portField.replaceText(smtpPort);
                page.senderField.replaceText("aircontrol@example.net");
                page.recipientField.replaceText(RECIPIENT);
            });
            press(page, "Send Test Email");
            check(message("Email sent successfully") != null, "the page says the e-mail was sent");
            press(page, "Apply");
            waitFor("the SMTP settings saved", () -> smtpPort.equals(String.valueOf(context.getSettings().smtpPort)));
        });
        job("wrong smtp port", () -> {
            SmtpSettings page = (SmtpSettings) open(SmtpSettings.class);
            ui(() -> {
                page.portField.replaceText(closedPort);
                page.recipientField.replaceText(RECIPIENT);
            });
            press(page, "Send Test Email");
            check(message("Email sending failed") != null, "the page reports the failure");
            check(smtpPort.equals(String.valueOf(context.getSettings().smtpPort)), "the saved settings are kept");
        });
        job("firmware", () -> {
            FirmwareList page = (FirmwareList) open(FirmwareList.class);
            EventQueue.invokeLater(() -> press(page, "Add"));
            waitFor("the file chooser", () -> chooser() != null);
            ui(() -> {
                chooser().setSelectedFiles(new File[] { image });
                chooser().approveSelection();
            });
            waitFor("the firmware listed", () -> listed(page, firmware(image.getName())));
            ui(() -> page.table.selectItem(firmware(image.getName())));
            press(page, "Remove");
            press(root, "Yes");
            waitFor("the firmware removed", () -> firmware(image.getName()) == null && !listed(page, null));
        });
        job("chart set", () -> {
            ChartSetEditor page = (ChartSetEditor) open(ChartSetEditor.class);
            press(page, "Add");
            ChartedFieldSetPanel form = (ChartedFieldSetPanel) find(root, ChartedFieldSetPanel.class, null);
            ui(() -> {
                ((TextField) find(form, TextField.class, null)).replaceText("noise only");
                ((ComboBox) find(form, ComboBox.class, null)).selectByValue(DeviceFieldRegistry.noiseFloorField);
                form.addSelectedField();
                form.execute();
            });
            // in the chart sets' group: a chart set in the topology broke the next login (GameClient.assignRanks)
            waitFor("the chart set listed on its page", () -> {
                Object set = context.getScenes().stream().filter(o -> "noise only".equals(((Node2) o).getName())).findFirst().orElse(null);
                return set != null && ((Node2) set).parent == context.getFeatureStore() && listed(page, set);
            });
        });
        job("backup", () -> {
            DiagnosticsPanel page = (DiagnosticsPanel) open(DiagnosticsPanel.class);
            press(page, "Make Backup of Non-Statistical Databases");
            check(message("Database backup initiated") != null, "the page says where the archive goes");
        });
        job("start monitoring", () -> {
            MonitoringSettings monitoring = (MonitoringSettings) open(MonitoringSettings.class);
            ui(() -> {
                // a device reports every 2 s: it is offline when 3 reports in a row are missing
                ((TextField) field(monitoring, "missedHeartbeatField")).replaceText("3");
                ((TextField) field(monitoring, "accessPointsField")).replaceText("2");
                ((TextField) field(monitoring, "stationsField")).replaceText("2");
            });
            press(monitoring, "Apply");
            ServerSettingsPanel settings = (ServerSettingsPanel) open(ServerSettingsPanel.class);
            ui(() -> {
                ((TextField) field(settings, "rulesIntervalField")).replaceText("1");
                ((TextField) field(settings, "deviceStatusIntervalField")).replaceText("1");
            });
            press(settings, "Apply");
            waitFor("the settings saved", () -> context.getSettings().rulesEvalInterval == 1 && context.getSettings().backoffFactor == 3);
            ui(() -> mw.dockPanel.refresh());
            ui(() -> mw.startMonitoring(devices, false));
            ui(() -> mw.setCollapsed(false));
            // the device has no SSH credentials yet: the task asks for them
            waitFor("the SSH credentials dialog", () -> shown(root, CredentialsDialog.class, null));
            CredentialsDialog credentials = (CredentialsDialog) find(root, CredentialsDialog.class, null);
            ui(() -> {
                TreeList rows = credentials.deviceTable.devices;
                String named = rows.getModel().getText(rows.getModel().getRow(0), "nodeName");
                check(hostname.equals(named), "the dialog names the device as the list does, not by the task's progress: " + named);
                credentials.deviceTable.usernameField.replaceText("ubnt");
                credentials.deviceTable.passwordField.replaceText("ubnt");
                credentials.deviceTable.portField.replaceText(String.valueOf(device(hostname).getPort()));
            });
            press(credentials, "Continue");
            waitFor("the device online", () -> device(hostname).isOnline());
            // the device node is replaced as its state changes: the later jobs select the current one
            devices.set(0, device(hostname));
            ui(() -> mw.dockPanel.showTab(0));
        });
        job("configuration tag", () -> {
            ui(() -> mw.tagConfigurations(devices));
            TagNameDialog dialog = (TagNameDialog) find(root, TagNameDialog.class, null);
            ui(() -> {
                dialog.textField.replaceText("cp-tag");
                dialog.onConfirm();
            });
            waitFor("the tag", () -> !context.getCurrentDeviceTags().findAll(Backup.class).isEmpty());
            NodeTablePanel tags = (NodeTablePanel) open(NodeTablePanel.class);
            ui(() -> tags.table.selectItem(context.getCurrentDeviceTags().findAll(Backup.class).get(0)));
            press(tags, "View");
            // the tag's page slides in: it joins the control panel when the slide has ended
            waitFor("the tag's page", () -> shown(cpv, RestoreDialogContent.class, null));
            RestoreDialogContent view = (RestoreDialogContent) find(cpv, RestoreDialogContent.class, null);
            check(message("Restore configurations tagged 'cp-tag'") != null, "the tag is shown");
            ui(() -> mw.dockPanel.refresh());
            press(view, "Restore Configurations");
            ui(() -> mw.setCollapsed(false));
            waitFor("the restore finished", () -> finished(RestoreConfigSetup.class));
            ui(() -> mw.dockPanel.showTab(0));
        });
        job("rule", () -> {
            EmailNotification template = new EmailNotification();
            template.setName("offline mail");
            template.setTemplate(true);
            template.fromAddress = "aircontrol@example.net";
            template.toAddress = RECIPIENT;
            template.setParent(context.getTaskTemplatesFolder());
            ui(() -> context.setItemIndex(template, -1));
            // the server's own "Email Notification Task" template is there from the start
            waitFor("the template", () -> context.getTaskTemplatesFolder().getChildrenOfType(EmailNotification.class).size() > 1);
            RuleTable rules = (RuleTable) open(RuleTable.class);
            press(rules, "Add");
            RulePanel form = (RulePanel) find(root, RulePanel.class, null);
            TriggerRuleEditor trigger = (TriggerRuleEditor) field(form, "triggerEditor");
            // as a user: the condition pressed, a letter typed in its field box lists the fields in a popup (laid out, no error)
            waitFor("the condition", () -> laidOut(trigger, PushButton.class) != null);
            ClientLoginWindowTest.click(root, laidOut(trigger, PushButton.class));
            waitFor("its field box", () -> laidOut(trigger, AutoCompleteBox.class) != null);
            AutoCompleteBox fieldBox = (AutoCompleteBox) laidOut(trigger, AutoCompleteBox.class);
            java.awt.Component canvas = root.getCanvas();
            EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_S, 's')));
            waitFor("the fields listed", () -> fieldBox.list != null && fieldBox.list.getBounds() != null);
            EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
            ui(() -> {
                ((TextField) field(form, "nameField")).replaceText("device offline");
                trigger.insertStatusChange();
                StatusChangeExpression change = (StatusChangeExpression) trigger.getSelectedNode();
                change.toStatus.selectByValue(Integer.valueOf(3));
                List templates = (List) field(form, "templates");
                for (int i = 0; i != templates.size(); i++)
                {
                    ((Checkbox) ((List) field(form, "actionBoxes")).get(i)).setChecked("offline mail".equals(((Node2) templates.get(i)).getName()));
                }
                form.execute();
            });
            waitFor("the rule", () -> !context.getRegistry().getChildrenOfType(Rule.class).isEmpty());
            Rule rule = (Rule) context.getRegistry().getChildrenOfType(Rule.class).get(0);
            check(rule.trigger instanceof ChannelFilter && ((ChannelFilter) rule.trigger).toStatus == 3, "STATUS_CHANGE(any => offline)");
            // the rules tracker sleeps its default 30 s once before it takes the 1 s interval; it has to have seen
            // the device online before the device stops
            Thread.sleep(Math.max(0, started + 40000 - System.currentTimeMillis()));
            System.out.println("READY device stop");
            waitFor("the rule's alert", () -> {
                for (Iterator it = context.getPortSet().getChildren().iterator(); it.hasNext();)
                {
                    if (((Alert) it.next()).isCause("device offline"))
                    {
                        return true;
                    }
                }
                return false;
            });
            // the server restart of the next job must not cut the rule's e-mail off
            waitFor("the rule's e-mail task", () -> finished(EmailNotification.class));
        });
        job("server port", () -> {
            ServerSettingsPanel settings = (ServerSettingsPanel) open(ServerSettingsPanel.class);
            ui(() -> ((TextField) field(settings, "managementPortField")).replaceText(newPort));
            press(settings, "Apply");
            check(message("Server's management port has been changed") != null, "the page tells to log in on the new port");
        });
    }

    /** ClientLoginWindowTest.find on the event thread (the tree changes there). */
    private static Widget find(Widget where, Class type, String text) throws Exception
    {
        Widget[] found = new Widget[1];
        ui(() -> found[0] = ClientLoginWindowTest.find(where, type, text));
        return found[0];
    }

    /** The first widget of the type, once it is laid out (looked up on the event thread). */
    private static Widget laidOut(Widget where, Class type)
    {
        try
        {
            Widget w = find(where, type, null);
            return w != null && w.getBounds() != null ? w : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Whether the widget is in the tree now (checked on the event thread). */
    private static boolean shown(Widget where, Class type, String text)
    {
        try
        {
            return find(where, type, text) != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static ScreenBase open(Class page) throws Exception
    {
        ui(() -> cpv.openPanel(page, 0, cpv));
        return (ScreenBase) find(cpv, page, null);
    }

    /** Fires the button's listeners as a click does. */
    private static void press(Widget where, String label)
    {
        try
        {
            Runnable fire = () -> {
                Button2 b = (Button2) ClientLoginWindowTest.find(where, Button2.class, label);
                check(b != null, "no button " + label);
                b.fireChange(new GenericEvent(b));
            };
            if (EventQueue.isDispatchThread())
            {
                fire.run();
            }
            else
            {
                EventQueue.invokeAndWait(fire);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Widget findWhere(Widget w, Predicate<Widget> p)
    {
        if (p.test(w))
            return w;
        if (w instanceof Container)
            for (Object child : ((Container) w).getChildren())
            {
                Widget found = findWhere((Widget) child, p);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The shown message that starts so; its dialog is closed. */
    private static TextLabel2 message(String start) throws Exception
    {
        TextLabel2[] found = new TextLabel2[1];
        ui(() -> found[0] = (TextLabel2) findWhere(root, w -> w instanceof TextLabel2 && ((TextLabel2) w).text != null
                && ((TextLabel2) w).text.startsWith(start)));
        TextLabel2 label = found[0];
        if (label != null)
        {
            close(label);
        }
        return label;
    }

    private static void close(Widget w) throws Exception
    {
        Widget d = w;
        while (d != null && !(d instanceof Dialog))
            d = d.getParent();
        if (d != null)
        {
            Dialog dialog = (Dialog) d;
            ui(() -> dialog.close());
        }
    }

    static JFileChooser chooser()
    {
        for (Window window : Window.getWindows())
        {
            if (window.isShowing())
            {
                java.awt.Component c = findComponent(window);
                if (c != null)
                    return (JFileChooser) c;
            }
        }
        return null;
    }

    private static java.awt.Component findComponent(java.awt.Container c)
    {
        for (java.awt.Component child : c.getComponents())
        {
            if (child instanceof JFileChooser)
                return child;
            if (child instanceof java.awt.Container)
            {
                java.awt.Component found = findComponent((java.awt.Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static boolean listed(BaseListPage page, Object item)
    {
        for (Iterator it = page.table.getRows().iterator(); it.hasNext();)
        {
            Object node = ((TreeRow) it.next()).node;
            if (item == null || node == item)
                return true;
        }
        return false;
    }

    private static Firmware firmware(String fileName)
    {
        for (Iterator it = context.getNodeStore().getChildrenOfType(Firmware.class).iterator(); it.hasNext();)
        {
            Firmware f = (Firmware) it.next();
            if (fileName.equals(f.getFileName()))
                return f;
        }
        return null;
    }

    private static User user(String name)
    {
        for (User u : context.getUsers())
            if (name.equals(u.name))
                return u;
        return null;
    }

    private static UserRole role(String name)
    {
        for (Iterator it = context.getRoles().getChildrenOfType(UserRole.class).iterator(); it.hasNext();)
        {
            UserRole r = (UserRole) it.next();
            if (name.equals(r.nodeName))
                return r;
        }
        return null;
    }

    private static Device device(String hostname)
    {
        for (Iterator it = context.copyDevices().iterator(); it.hasNext();)
        {
            Device d = (Device) it.next();
            if (hostname.equals(d.getHost()))
                return d;
        }
        return null;
    }

    private static boolean finished(Class type)
    {
        for (Iterator it = context.getFinishedFolder().findAll(type).iterator(); it.hasNext();)
        {
            if (!((DeviceTask2) it.next()).isFailed())
                return true;
        }
        return false;
    }

    private static void job(String name, Job job)
    {
        try
        {
            job.run();
            System.out.println("CHECK " + name);
        }
        catch (Throwable t)
        {
            System.out.println("FAIL " + name + ": " + t);
            t.printStackTrace(System.out);
        }
    }

    private static void check(boolean ok, String what)
    {
        if (!ok)
        {
            throw new AssertionError(what);
        }
    }

    interface UiJob
    {
        void run() throws Exception;
    }

    private static void ui(UiJob r) throws Exception
    {
        Throwable[] failure = new Throwable[1];
        Runnable run = () -> {
            try
            {
                r.run();
            }
            catch (Throwable t)
            {
                failure[0] = t;
            }
        };
        if (EventQueue.isDispatchThread())
            run.run();
        else
            EventQueue.invokeAndWait(run);
        if (failure[0] != null)
        {
            throw new RuntimeException(failure[0]);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean())
        {
            check(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(200);
        }
    }

    private static Object field(Object o, String name) throws Exception
    {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
