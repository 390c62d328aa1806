package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.backend.AirServerLauncher;
import com.alvavia.ac.client.AirClient;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;

/**
 * The task pages, run as users run them: a server started as users start it (AirServerLauncher in a JVM of
 * its own) with an empty topology, three device stand-ins on loopback addresses (two discovered, one added
 * by hand), the client (AirClient in a JVM of its own, twice: the server is restarted after the discovery)
 * logged in from a saved profile. The client JVM opens each task's page from the main window, fills it and
 * starts it with the page's own button code, and prints "CHECK job" for each job that worked. Needs a
 * display with OpenGL (xvfb-run in CI) and the stand-in addresses of device.standin.first.
 */
class TaskPagesTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "task-pages-secret";
    private static final String HOST = "127.0.0.1";
    private static final String NEW_FIRMWARE = "XM.ar7240.v5.6.9.29546.160819.1146";
    private static Path lib;
    private static Process server;
    private static int port;
    private static DeviceStandIn standIn;
    private static String log = "";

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
                System.getProperty("java.class.path"), AirServerLauncher.class.getName(), "--disableInitialScan")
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

    @BeforeAll
    static void runClient() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        int sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        lib = Files.createDirectories(Files.createTempDirectory("ac2-task-pages").resolve("lib"));
        port = freePort();
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        standIn = DeviceStandIn.start(3, first, sshPort, "ubnt", 2);
        startServer();

        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
        File home = lib.resolve("home").toFile();
        UserProfile profile = new UserProfile();
        profile.setServer(HOST + ":" + port);
        profile.setUser(USER);
        profile.setPassword(PASSWORD);
        profile.settingsPresent = true;
        File settings = new File(home, ".AirControl2");
        settings.mkdirs();
        BinarySerializer.writeObject(new File(settings, "ac_client_settings"), profile, 1);
        String range = standIn.devices().get(0).getIp() + "-" + standIn.devices().get(1).getIp();
        Path image = lib.resolve("XM.v5.6.9.29546.160819.1146.bin");
        Files.write(image, ControlPanelTest.firmwareImage(NEW_FIRMWARE));
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, TaskPagesTest.class.getName(), range, String.valueOf(sshPort), image.toString(), "1",
                standIn.devices().get(2).getIp()));
        File out = lib.resolve("client.out").toFile();
        for (int phase = 1; phase <= 2; phase++)
        {
            // the devices are found in the first run; the second one follows a restart of the server
            cmd.set(cmd.size() - 2, String.valueOf(phase));
            Process client = new ProcessBuilder(cmd).directory(lib.toFile()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(out)).start();
            client.waitFor(phase == 1 ? 200 : 570, TimeUnit.SECONDS);
            client.destroyForcibly();
            if (phase == 1)
            {
                server.destroy();
                server.waitFor(60, TimeUnit.SECONDS);
                startServer();
            }
        }
        log = new String(Files.readAllBytes(out.toPath()));
    }

    @AfterAll
    static void stop() throws Exception
    {
        if (server != null)
        {
            server.destroy();
            server.waitFor(60, TimeUnit.SECONDS);
        }
        if (standIn != null)
        {
            standIn.stop();
        }
    }

    private static void assertJob(String job)
    {
        assertTrue(log.contains("CHECK " + job + "\n"), log);
    }

    @Test
    void aPageWithARequiredFieldLeftEmptyRefusesToStart()
    {
        assertJob("required field");
    }

    @Test
    void aDeviceAddedManuallyIsAddedWithItsSshLogin()
    {
        assertJob("add device manually");
    }

    @Test
    void discoveryFromItsPageFindsAndAddsTheStandIns()
    {
        assertJob("discovery");
    }

    @Test
    void theEventsOfADeviceDiscoveredAfterLoginAreListedOnce()
    {
        assertJob("events once");
    }

    @Test
    void theSshPortGivenAtDiscoveryIsKeptOverARestart()
    {
        assertJob("ssh port kept");
    }

    @Test
    void monitoredDevicesOfferStopMonitoring()
    {
        assertJob("stop monitoring");
    }

    @Test
    void aClosedPageLeavesNoButtonBarOverTheTabs()
    {
        assertJob("page closed");
    }

    @Test
    void massConfigurationRenamesTheDevicesAndMovesTheirSshPort()
    {
        assertJob("mass configuration");
        for (FakeDevice device : standIn.devices().subList(0, 2)) // the third one is added by hand at the end
        {
            assertEquals("renamed", device.getHostname(), "the device reports its new name");
        }
    }

    @Test
    void theDevicesKeepTheTimeOfTheirLastBackup()
    {
        assertJob("backup time");
    }

    @Test
    void configureOfOneDeviceIsLeftByEscape()
    {
        assertJob("configure left");
    }

    @Test
    void theDevicePanelOfBothDevicesShowsTheirSignalAndCcqWithUnits()
    {
        assertJob("statistics of both");
    }

    @Test
    void aFirmwareUpgradeFromItsPageUpgradesBothDevices()
    {
        assertJob("firmware upgrade");
        for (FakeDevice device : standIn.devices().subList(0, 2)) // the third one is added by hand at the end
        {
            assertEquals(NEW_FIRMWARE, device.getFirmware(), "the device runs the new firmware");
        }
    }

    @Test
    void afterTheUpgradeConfigureOpens()
    {
        assertJob("configure after the upgrade");
    }

    @Test
    void anImageUploadedFromTheUpgradePageIsOfferedThere()
    {
        assertJob("upload on the upgrade page");
    }

    @Test
    void thePingPageShowsEachDevicesRepliesWithinThePage()
    {
        assertJob("ping page");
    }

    @Test
    void theSpeedTestPageShowsTxRxAndSamplesOfBothDevicesWithinThePage()
    {
        assertJob("speed test page");
    }

    @Test
    void aRebootScheduledAMinuteAheadRunsThen()
    {
        assertJob("scheduled reboot");
    }

    @Test
    void aFinishedTaskIsRepeated()
    {
        assertJob("repeat");
    }

    @Test
    void aRunningTaskIsCancelled()
    {
        assertJob("cancel");
    }

    @Test
    void aTaskSavedAsATemplateRunsFromTheTemplate()
    {
        assertJob("template");
    }

    // ---- the client side: runs in the client's JVM

    interface Job
    {
        void run() throws Exception;
    }

    private static MainWindow mw;
    private static DeviceManager context;
    private static CanvasController root;

    public static void main(String[] args) throws Exception
    {
        Thread watchdog = new Thread(() -> {
            try
            {
                Thread.sleep(560000);
            }
            catch (InterruptedException e)
            {
            }
            System.out.println("FAIL: timed out");
            System.exit(3);
        });
        watchdog.setDaemon(true);
        watchdog.start();

        AirClient.main(new String[0]);
        root = ClientLoginWindowTest.waitForRoot();
        ClientLoginWindowTest.click(root, ClientLoginWindowTest.find(root, Button2.class, "Login"));
        mw = MainWindow.getInstance();
        waitFor("the main window", () -> mw.getView() != null);
        context = MainWindow.getContext();
        String range = args[0];
        if (args[3].equals("2"))
        {
            secondRun(args);
        }

        job("required field", () -> {
            ui(() -> mw.discoverFrom(context.getRootNode(), false));
            DiscoveryPanel page = (DiscoveryPanel) page();
            ui(() -> {
                ((ComboBox) field(page, "modeBox")).selectByValue(Integer.valueOf(1));
                page.onModeChanged();
                ((TextField) field(page, "ipRangeField")).replaceText("");
                page.startTask();
            });
            check(find(TextLabel2.class, "Please, enter IP Range") != null,
                    "the page says what is missing");
            check(context.getIoManager().getChildren().isEmpty(), "nothing runs");
        });
        job("discovery", () -> {
            DiscoveryPanel page = (DiscoveryPanel) page();
            ui(() -> {
                ((TextField) field(page, "ipRangeField")).replaceText(range);
                page.startTask();
            });
            // the new devices have no SSH login yet: the discovery asks for it to fetch their network information
            waitFor("the SSH credentials dialog", () -> find(CredentialsDialog.class, null) != null);
            CredentialsDialog credentials = (CredentialsDialog) find(CredentialsDialog.class, null);
            ui(() -> {
                credentials.deviceTable.usernameField.replaceText("ubnt");
                credentials.deviceTable.passwordField.replaceText("ubnt");
                credentials.deviceTable.portField.replaceText(args[1]);
                Button2 proceed = (Button2) ClientLoginWindowTest.find(credentials, Button2.class, "Continue");
                proceed.fireChange(new GenericEvent(proceed));
            });
            waitFor("the discovery finished", () -> finished(DiscoveryTask.class) == 1);
            waitFor("both devices added", () -> context.getDeviceList().size() == 2);
            check(((Device) context.getDeviceList().get(0)).getScanTime() != 0, "its Device Added Time is the discovery's");
            // its page shows it finished: its button closes the page
            waitFor("the page shows the end", () -> page.getModel().isFinished());
            ui(() -> mw.dockPanel.taskList.onTaskSelected(page));
            check(page() == null, "the page is closed");
        });
        job("events once", () -> {
            // "Discovered" came live, before the devices' events were asked for; one chosen, the other, the first again
            List listed = new ArrayList();
            for (int i = 0; i != 3; i++)
            {
                List chosen = new ArrayList(context.getDeviceList().subList(i % 2, i % 2 + 1));
                ui(() -> mw.showDetails(chosen));
                deviceTab(2);
                Thread.sleep(2000);
            }
            ui(() -> {
                for (Iterator it = ((EventsPanel) ClientLoginWindowTest.find(root, EventsPanel.class, null)).table.getRows().iterator(); it.hasNext();)
                {
                    Object node = ((TreeRow) it.next()).node;
                    if (node instanceof DeviceEvent)
                    {
                        listed.add(((DeviceEvent) node).getTitle() + " " + ((DeviceEvent) node).deviceId + " " + ((DeviceEvent) node).time);
                    }
                }
            });
            deviceTab(0);
            Thread.sleep(4000); // the user's settings keep the tab: the later jobs find the statistics
            check(listed.toString().contains("Discovered") && new HashSet(listed).size() == listed.size(), "each listed once: " + listed);
        });
        quit();
    }

    // after the server's restart
    private static void secondRun(String[] args) throws Exception
    {
        List devices = new ArrayList(context.getDeviceList());
        job("ssh port kept", () -> {
            check(devices.size() == 2, "both devices known");
            for (Object device : devices)
            {
                check(((Device) device).getPort() == Integer.parseInt(args[1]), "the port given at discovery");
            }
        });

        // the measuring pages, started with their own buttons (before the SSH port moves)
        job("ping page", () -> {
            ui(() -> mw.pingDevices(devices, false));
            ui(() -> ((PingTask) page().getModel()).timeout = 20); // more replies than their list's height shows
            ConfigurablePanel page = measure("Ping", PingTask.class, true);
            ui(() -> {
                // the replies scroll within their row, below the status; "10s." after "9s."
                Bounds replies = page.form.parent.getBounds();
                Bounds status = ClientLoginWindowTest.find(root, TextLabel2.class, "Finished pinging 2 device(s)").getBounds();
                check(replies.y >= status.getBottom(), "the replies " + replies + " below the status " + status);
                TreeDataModel model = page.form.getModel();
                check("10s.".equals(model.getText(((TreeRow) page.form.getRows().get(9)).node, "time")), "in the order of the pings");
                // the status line is seen without scrolling
                Bounds shown = ((Widget) field(page, "panel")).getBounds();
                check(status.y >= shown.y && status.getBottom() <= shown.getBottom(), "the status " + status + " within the page " + shown);
            });
        });
        job("speed test page", () -> {
            ui(() -> mw.runSpeedTest(devices, false));
            ui(() -> ((SpeedTest) page().getModel()).testDuration = 3);
            ConfigurablePanel page = measure("Start Test", SpeedTest.class, false);
            for (Iterator it = page.getModel().getDevices().iterator(); it.hasNext();)
            {
                TrafficStats stats = (TrafficStats) it.next();
                check(stats.getString("txAvg").endsWith("Mbps") && stats.getString("rxAvg").endsWith("Mbps"), "TX and RX of each device");
            }
        });
        job("mass configuration", () -> {
            // they are not monitored yet: the main window offers to start monitoring them first
            ui(() -> mw.configureDevices(devices));
            Button2 monitor = (Button2) find(Button2.class, "Start Monitoring " + devices.size() + " Devices");
            check(monitor != null, "starting the monitoring is offered");
            ui(() -> monitor.fireChange(new GenericEvent(monitor)));
            runPage();
            waitFor("the devices monitored", () -> finished(StartMonitoringTask.class) == 1 && context.getDeviceList().stream()
                    .allMatch(d -> ((Device) d).isOnline()));
            // a device node is replaced as its state changes: the later jobs use the current ones
            devices.clear();
            devices.addAll(context.getDeviceList());
            // their configurations are on the server since the monitoring started: the page shows them at once
            // and its only way to start the task is "Apply Configuration"
            ui(() -> mw.configureDevices(devices));
            waitFor("their configuration fetched", () -> page() instanceof ConfigurePage && ((ConfigurePage) page()).config.isNew());
            ConfigurePage page = (ConfigurePage) page();
            MassConfigPanel panel = (MassConfigPanel) field(page, "contentPanel");
            waitFor("the settings shown", () -> panel.config.hasRadioList());
            // a harmless mistake first (as a user: the field's tab, a press on the field, typing over its text): a name typed away is refused, its reason shown under the field until a name is typed
            edit(panel, "System", "p_resolv.host.1.name", "");
            Object[] reason = new Object[2];
            ui(() -> {
                for (Iterator it = ((List) field(panel, "panels")).iterator(); it.hasNext();)
                {
                    RowPanels panels = (RowPanels) it.next();
                    SelectionList table = panels.table;
                    List items = table.getItems();
                    for (int i = 0; i + 1 < items.size(); i++)
                    {
                        MenuEntry row = (MenuEntry) items.get(i);
                        if (row.data instanceof AggregateProperty && ((AggregateProperty) row.data).getKey().equals("p_resolv.host.1.name"))
                        {
                            MenuEntry next = (MenuEntry) items.get(i + 1);
                            check(next.data == null && table.getChildren().indexOf(next.rightItem) == table.getChildren().indexOf(row.rightItem) + 2,
                                    "the reason under the name");
                            reason[0] = table;
                            reason[1] = next;
                            // beside the form: the field's values, and below them the devices holding the one chosen
                            check(panels.deviceTable.getBounds().y > panels.valueTable.getBounds().y, "the devices below the values");
                        }
                    }
                }
            });
            check(reason[0] != null, "the name refused");
            // then the name and the port, and "Apply Configuration"
            edit(panel, "System", "p_resolv.host.1.name", "renamed");
            check(!((SelectionList) reason[0]).getChildren().contains(((MenuEntry) reason[1]).rightItem)
                    && !((SelectionList) reason[0]).getItems().contains(reason[1]), "the reason gone");
            // the later jobs reach them on the new port only if the server recorded it
            edit(panel, "Services", "p_sshd.port", String.valueOf(Integer.parseInt(args[1]) + 1));
            check(panel.config.findProperty("p_resolv.host.1.name").isChanged(), "the typed name is taken");
            ClientLoginWindowTest.click(root, find(Button2.class, "Apply Configuration"));
            waitFor("the configuration applied", () -> finished(ConfigureTask.class) == 1);
            // the devices report their new names: the main window shows them
            waitFor("the new names shown", () -> context.getDeviceList().stream().allMatch(d -> "renamed".equals(((Device) d).getHost())));
            // a renamed copy comes with the report's time; the client's clock reaches it at its next tick
            waitFor("the client's clock", () -> context.getDeviceList().stream().allMatch(d -> ((Device) d).getAge() >= 0));
            // what the main window shows the administrator
            check(mw.tabs.getTabCount() == 3, "the administrator has the Log tab");
            TreeList list = mw.getView().getTable();
            ui(() -> {
                for (Iterator it = list.getRows().iterator(); it.hasNext();)
                {
                    TreeRow row = (TreeRow) it.next();
                    for (Iterator c = list.getColumns().iterator(); c.hasNext();)
                    {
                        Column column = (Column) c.next();
                        String text = list.getCellText(row, column);
                        check(!column.fieldName.startsWith("amq") || text.isEmpty(), "no airMAX quality reported, none shown: " + text);
                        check(!column.fieldName.equals("lastContactTime") || !text.contains("-"), "last contact " + text);
                    }
                }
            });
        });
        job("backup time", () -> {
            // monitoring backed the configurations up; "Download Configuration" names its file by that time
            for (Iterator it = context.getDeviceList().iterator(); it.hasNext();)
            {
                check(((Device) it.next()).getLastBackupTime() > 0, "the time of the last backup");
            }
        });
        job("configure left", () -> {
            check(find(ConfirmDialog.class, null) == null, "no dialog open before");
            ui(() -> mw.configureDevices(new ArrayList(context.getDeviceList().subList(0, 1))));
            // a dialog takes keys once it is laid out (Dialog.handleEvent needs its bounds)
            waitFor("the Configure dialog", () -> find(ConfirmDialog.class, null) != null && find(ConfirmDialog.class, null).getBounds() != null);
            java.awt.Component canvas = root.getCanvas();
            ui(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
            waitFor("the dialog closed", () -> find(ConfirmDialog.class, null) == null);
        });
        job("statistics of both", () -> {
            // both selected: the device panel shows their averaged signal and CCQ as it shows one device's, with units
            ui(() -> mw.showDetails(new ArrayList(context.getDeviceList())));
            String[] shown = new String[2];
            waitFor("the averaged signal and CCQ", () -> {
                try
                {
                    ui(() -> {
                        shown[0] = summary(root, DeviceFieldRegistry.signalField.key);
                        shown[1] = summary(root, DeviceFieldRegistry.ccqField.key);
                    });
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                return shown[0] != null && !shown[0].isEmpty() && shown[1] != null && !shown[1].isEmpty();
            });
            check(shown[0].endsWith(" dBm") && shown[1].endsWith(" %"), "signal " + shown[0] + ", CCQ " + shown[1]);
        });
        job("scheduled reboot", () -> {
            ui(() -> mw.rebootDevices(devices, false));
            TaskPanel page = page();
            int at = TimeUtils.adjustedNow() + 60;
            ui(() -> {
                page.getModel().scheduledTime = at;
                mw.setCollapsed(true);
            });
            waitFor("the reboot scheduled", () -> !context.getScheduledFolder().findAll(RebootTask.class).isEmpty());
            check(finished(RebootTask.class) == 0, "not run before its time");
            waitFor("the reboot run", () -> finished(RebootTask.class) == 1);
            check(TimeUtils.adjustedNow() >= at, "run at its time");
        });
        job("repeat", () -> {
            DeviceTask2 done = (DeviceTask2) context.getFinishedFolder().findAll(RebootTask.class).get(0);
            ui(() -> mw.dockPanel.taskList.cloneTask(done));
            runPage();
            waitFor("the repeated reboot finished", () -> finished(RebootTask.class) == 2);
        });
        job("cancel", () -> {
            ui(() -> mw.pingDevices(devices, false));
            TaskPanel page = page();
            ui(() -> ((PingTask) page.getModel()).timeout = 3600);
            runPage();
            // the page shows the server's running task (its copy follows the task's first refresh)
            waitFor("the ping running", () -> !context.getIoManager().findAll(PingTask.class).isEmpty() && page().getModel().isRunning());
            TaskPanel running = page();
            ui(() -> mw.dockPanel.taskList.onTaskSelected(running));
            waitFor("the ping cancelled", () -> {
                for (Iterator it = context.getFinishedFolder().findAll(PingTask.class).iterator(); it.hasNext();)
                {
                    int result = ((DeviceTask2) it.next()).getResult();
                    if (result == 3 || result == 4)
                    {
                        return true;
                    }
                }
                return false;
            });
        });
        job("template", () -> {
            ui(() -> mw.rebootDevices(devices, false));
            TaskPanel page = page();
            ui(() -> mw.dockPanel.taskList.saveAsTemplate(page));
            TextInputDialog name = (TextInputDialog) find(TextInputDialog.class, null);
            check(name != null, "the template's name is asked");
            ui(() -> {
                name.textField.replaceText("reboot template");
                name.onConfirm();
            });
            waitFor("the template saved", () -> template("reboot template") != null);
            // the devices selected in the device list, as the context holds them now (the selection goes to the tree)
            ui(() -> {
                mw.getView().getTable().selectItems(new ArrayList(context.getDeviceList()));
                mw.dockPanel.taskList.createTemplateFromSelection(template("reboot template"));
            });
            check(page() != page, "a task made from the template is on the page");
            runPage();
            waitFor("the reboot from the template finished", () -> finished(RebootTask.class) == 3);
        });
        job("firmware upgrade", () -> {
            // the image goes to the server's firmware list first, as "Upload new..." of the page does it
            EventQueue.invokeLater(() -> mw.addFirmware(context.getNodeStore()));
            waitFor("the file chooser", () -> ControlPanelTest.chooser() != null);
            ui(() -> {
                ControlPanelTest.chooser().setSelectedFiles(new File[] { new File(args[2]) });
                ControlPanelTest.chooser().approveSelection();
            });
            waitFor("the image uploaded", () -> !context.getGroups().isEmpty());
            // the devices as the tree holds them now (the task takes its targets from the tree)
            List current = new ArrayList(context.getDeviceList());
            ui(() -> mw.updateFirmware(current));
            // the discovery placed the stand-ins (access point, station below it): no warning that their links are unknown
            check(find(Button2.class, "Continue") == null, "no not-placed warning");
            check(page() instanceof FirmwareUpgradePage, "the upgrade page");
            Button2 start = (Button2) find(Button2.class, "Start firmware update");
            ui(() -> start.fireChange(new GenericEvent(start)));
            waitFor("the upgrade finished", () -> finished(FirmwareUpdateTask.class) == 1);
            // the task shows each device with its own state
            DeviceTask2 done = (DeviceTask2) context.getFinishedFolder().findAll(FirmwareUpdateTask.class).get(0);
            for (Iterator it = done.getDevices().iterator(); it.hasNext();)
            {
                check(((TaskItem) it.next()).isSucceeded(), "each device upgraded");
            }
        });
        job("upload on the upgrade page", () -> {
            // "Upload new..." of the page's drop-down: the new image is offered there at once
            ui(() -> mw.updateFirmware(new ArrayList(context.getDeviceList())));
            FirmwareUpgradePage page = (FirmwareUpgradePage) page();
            Path image = Files.createTempDirectory("ac2-fw").resolve("XM.v5.6.10.29546.160819.1146.bin");
            Files.write(image, ControlPanelTest.firmwareImage("XM.ar7240.v5.6.10.29546.160819.1146"));
            EventQueue.invokeLater(() -> mw.addFirmware(page.session.getNodeStore()));
            waitFor("the file chooser", () -> ControlPanelTest.chooser() != null);
            ui(() -> {
                ControlPanelTest.chooser().setSelectedFiles(new File[] { image.toFile() });
                ControlPanelTest.chooser().approveSelection();
            });
            waitFor("the image uploaded", () -> context.getGroups().size() == 2);
            List labels = new ArrayList();
            ui(() -> {
                for (Iterator it = ((ComboBox) page.selectorsByFamily.values().iterator().next()).getItems().iterator(); it.hasNext();)
                {
                    labels.add(((ComboItem) it.next()).label);
                }
            });
            check(labels.contains(image.getFileName().toString()), "the drop-down offers " + labels);
        });
        job("configure after the upgrade", () -> {
            ui(() -> mw.configureDevices(new ArrayList(context.getDeviceList())));
            waitFor("their configuration fetched", () -> page() instanceof ConfigurePage && ((ConfigurePage) page()).config.isNew());
            MassConfigPanel panel = (MassConfigPanel) field(page(), "contentPanel");
            waitFor("the settings shown", () -> panel.config.hasRadioList());
        });
        job("stop monitoring", () -> {
            // the devices' menu (the context menu, the toolbar's "Device Menu") offers it for monitored devices
            List current = new ArrayList(context.getDeviceList());
            PopupMenu menu = new PopupMenu();
            ui(() -> mw.buildContextMenu(current, menu, null, 2));
            MenuItem stop = (MenuItem) menu.getChildren().stream()
                    .filter(item -> "Stop Monitoring".equals(((MenuItem) item).getLabel())).findFirst().orElse(null);
            check(stop != null, "Stop Monitoring is offered");
            ui(() -> stop.fireChange(new GenericEvent(stop)));
            runPage();
            waitFor("the monitoring stopped", () -> finished(StopMonitoringTask.class) == 1
                    && context.getDeviceList().stream().allMatch(d -> ((Device) d).isUnmonitored()));
            waitFor("its page shows the end", () -> page().getModel().isFinished());
        });
        job("page closed", () -> {
            // the finished page closed with its button, then the drawer: its tabs are seen, not the task list's button bar
            for (int i = 0; i < 10 && find(Dialog.class, null) != null; i++) // the earlier jobs' messages, closed as the user closes them
            {
                Dialog open = (Dialog) find(Dialog.class, null);
                ui(() -> open.close());
                Thread.sleep(300);
            }
            TaskPanel done = page();
            ui(() -> mw.dockPanel.taskList.onTaskSelected(done));
            Thread.sleep(1500); // the task list with its button bar slides back in
            ui(() -> mw.dockPanel.collapse());
            Thread.sleep(2000); // the page slides out, the drawer closes
            Bounds tasks = ((Widget) ((ButtonBar) field(mw.dockPanel, "tabBar")).buttons.get(((Integer) field(mw.dockPanel, "tasksTab")).intValue())).getBounds();
            check(ClientLoginWindowTest.inkIn(root, new Bounds(tasks.x + tasks.width + 10, tasks.y + tasks.height / 2, 40, 2)), "the drawer's ground is seen beside the Tasks tab");
        });
        // the third stand-in, which the discovery did not scan
        job("add device manually", () -> {
            ui(() -> mw.addDeviceManually(context.getRootNode()));
            SshSettingsPanel page = (SshSettingsPanel) page();
            ui(() -> page.startTask());
            check(find(TextLabel2.class, "Please, enter IP Address") != null, "an empty address is refused");
            ui(() -> {
                ((TextField) field(page.content, "addressField")).replaceText(args[4]);
                ((TextField) field(page.content, "portField")).replaceText(args[1]);
                page.usernameField.replaceText("ubnt");
                page.passwordField.replaceText("ubnt");
                page.startTask();
            });
            waitFor("the device added", () -> finished(AddManualDeviceTask.class) == 1 && context.getDeviceList().size() == 3);
            Device added = (Device) context.getDeviceList().stream().filter(d -> args[4].equals(((Device) d).getIp())).findFirst().get();
            check(context.getDeviceState(added.id).hasAnyCredentials(), "its SSH login is stored");
        });
        quit();
    }

    // starts the measuring task of the page with its button; once it finished, the page shows the first device's
    // measurements, and its table of devices lies within the page (all columns can be seen)
    private static ConfigurablePanel measure(String button, Class type, boolean listedWhileRunning) throws Exception
    {
        waitFor("the " + button + " button", () -> find(Button2.class, button) != null && find(Button2.class, button).getBounds() != null);
        ClientLoginWindowTest.click(root, find(Button2.class, button));
        // the measurements the server sends as they come are listed at once (TaskUpdateRunnable hands them to the open page)
        waitFor("the measurements listed while it runs", () -> !listedWhileRunning || page() instanceof ConfigurablePanel
                && !page().getModel().isFinished() && ((ConfigurablePanel) page()).form != null && ((ConfigurablePanel) page()).form.getRows().size() > 3);
        waitFor("the task finished", () -> finished(type) == 1 && page() != null && page().getModel().isFinished());
        Thread.sleep(1000);
        ConfigurablePanel page = (ConfigurablePanel) page();
        ui(() -> {
            check(page.form.getModel().getRowCount() > 0, "the selected device's measurements are listed");
            Bounds table = page.table.getBounds();
            Bounds shown = (Bounds) field(field(page, "panel"), "viewport"); // the page's scroll bar covers the rest
            check(table.x >= shown.x && table.getRight() <= shown.getRight(), "the table " + table + " within the page " + shown);
        });
        return page;
    }

    // presses the mass-configuration field of the key on its tab and types the value over its text
    private static void edit(MassConfigPanel panel, String tab, String key, String value) throws Exception
    {
        Widget[] field = new Widget[1];
        ui(() -> {
            for (Iterator it = ((List) field(panel, "items")).iterator(); it.hasNext();)
            {
                TabEntry entry = (TabEntry) it.next();
                if (tab.equals(entry.label))
                {
                    panel.selectItem(((List) field(panel, "items")).indexOf(entry));
                }
            }
            for (Iterator it = ((List) field(panel, "panels")).iterator(); it.hasNext();)
            {
                for (Iterator e = ((RowPanels) it.next()).table.getItems().iterator(); e.hasNext();)
                {
                    MenuEntry row = (MenuEntry) e.next();
                    if (row.data instanceof AggregateProperty && ((AggregateProperty) row.data).getKey().equals(key))
                    {
                        field[0] = row.rightItem;
                    }
                }
            }
        });
        waitFor("the field of " + key + " shown", () -> field[0].getBounds() != null && field[0].getRoot() == root);
        Thread.sleep(1000);
        ClientLoginWindowTest.click(root, field[0]);
        Thread.sleep(2000); // a few frames drawn: what they show must not take the focus away
        java.awt.Component canvas = root.getCanvas();
        EventQueue.invokeAndWait(() -> {
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
            for (char c : (value.isEmpty() ? "\b" : value).toCharArray())
            {
                canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
            }
        });
        Thread.sleep(500);
        check(value.equals(((TextField) field[0]).getText()), key + " reads " + ((TextField) field[0]).getText());
    }

    // a widget of the window, looked up on the event thread (the tree changes there)
    private static Widget find(Class type, String text)
    {
        Widget[] found = new Widget[1];
        try
        {
            ui(() -> found[0] = ClientLoginWindowTest.find(root, type, text));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return found[0];
    }

    private static void deviceTab(int index) throws Exception
    {
        ui(() -> ((TabFolder) ClientLoginWindowTest.find(ClientLoginWindowTest.find(root, DevicePanelTabs.class, null), TabFolder.class, null)).selectTab(index));
    }

    // the client quits on its UI thread, as its own Quit does (CanvasKeyListener): an exit from another thread
    // while the UI thread draws the window (the clock redraws it every frame) can hang in Mesa's exit
    private static void quit() throws Exception
    {
        EventQueue.invokeLater(() -> System.exit(0));
        Thread.sleep(60000);
    }

    private static TaskPanel page()
    {
        return mw.dockPanel.taskList.taskWindow;
    }

    // the page's Run (the task list's setCollapsed(false)), pressed once its dialog is drawn, as a user presses it:
    // a dialog opened in the UI call before is laid out only at the next frame, a paint the next UI call can overtake
    private static void runPage() throws Exception
    {
        Object dialog = field(mw.dockPanel.taskList, "taskDialog");
        TaskPanel page = page();
        waitFor("the page's dialog drawn", () -> dialog == null || page.getBounds() != null);
        ui(() -> mw.setCollapsed(false));
    }

    // the text of the device panel's sum or average of the field over the selected devices
    private static String summary(Widget w, String key) throws Exception
    {
        String text = w instanceof TrafficCell && key.equals(((TrafficRow) field(w, "row")).propName) ? ((TextLabel2) w).getText() : null;
        for (Iterator it = (w instanceof Container ? ((Container) w).getChildren() : new ArrayList()).iterator(); text == null && it.hasNext();)
        {
            text = summary((Widget) it.next(), key);
        }
        return text;
    }

    private static DeviceTask2 template(String name)
    {
        for (Iterator it = context.getTaskTemplatesFolder().getChildren().iterator(); it.hasNext();)
        {
            DeviceTask2 task = (DeviceTask2) it.next();
            if (name.equals(task.getName()))
            {
                return task;
            }
        }
        return null;
    }

    private static int finished(Class type)
    {
        int n = 0;
        for (Iterator it = context.getFinishedFolder().findAll(type).iterator(); it.hasNext();)
        {
            if (!((DeviceTask2) it.next()).isFailed())
            {
                n++;
            }
        }
        return n;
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
        EventQueue.invokeAndWait(() -> {
            try
            {
                r.run();
            }
            catch (Throwable t)
            {
                failure[0] = t;
            }
        });
        if (failure[0] != null)
        {
            throw new RuntimeException(failure[0]);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 150000;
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
