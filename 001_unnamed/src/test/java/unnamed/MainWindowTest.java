package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.GraphicsEnvironment;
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
 * The main window after a login as users log in (AirClient.main in a JVM of its own, login window, Login
 * button) to a server started as users start it (AirServerLauncher in a JVM of its own) that knows two
 * device stand-ins on loopback addresses (not monitored yet). The client JVM runs the jobs one after the
 * other through the main window's own classes and prints "CHECK job" for each one that worked; at the end
 * this test stops the server and the client must show the connection-lost question. Needs a display with
 * OpenGL (xvfb-run in CI) and the stand-in addresses of device.standin.first.
 */
class MainWindowTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "main-window-secret";
    private static final String HOST = "127.0.0.1";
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

    private static void stopServer() throws Exception
    {
        server.destroy();
        server.waitFor(60, TimeUnit.SECONDS);
    }

    @BeforeAll
    static void runClient() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        int sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        lib = Files.createDirectories(Files.createTempDirectory("ac2-main-window").resolve("lib"));
        port = freePort();
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        startServer();
        stopServer();

        // the two stand-ins go into the node database as discovered, not monitored devices
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        standIn = DeviceStandIn.start(2, first, sshPort, "ubnt", 2);
        NodesDbTool db = new NodesDbTool(lib.resolve("db/ac_nodes").toString());
        int rootId = 0;
        int groupsId = 0;
        for (int id = 1; id < db.getIndexCount(); id++)
        {
            byte[] record = db.readChunk(id);
            Object node = record != null && record.length != 1 ? BinarySerializer.readObject(record) : null;
            rootId = node instanceof AirControlServer ? id : rootId;
            groupsId = node instanceof DeviceGroupFolder ? id : groupsId;
        }
        for (Iterator it = standIn.devices().iterator(); it.hasNext();)
        {
            FakeDevice fake = (FakeDevice) it.next();
            Device device = new Device(java.net.InetAddress.getByName(fake.getIp()).getAddress(), fake.getIp(), fake.getFirmware());
            device.setMac(fake.getMac());
            device.setHost(fake.getHostname());
            device.setPlatform(fake.getProductId());
            device.setPriority2(fake.getModel());
            device.setPort(sshPort);
            device.id = db.getIndexCount();
            device.parentId = rootId;
            db.writeRecord(device.id, BinarySerializer.serializeToBuffer(device));
        }
        // a group the user filled by hand in an earlier session, with the last device
        DevicesGroup stored = new DevicesGroup("stored group");
        stored.sourceType = 2;
        stored.excludedIds = new ArrayList(Arrays.asList(Integer.valueOf(db.getIndexCount() - 1)));
        stored.id = db.getIndexCount();
        stored.parentId = groupsId;
        stored.index = 1;
        db.writeRecord(stored.id, BinarySerializer.serializeToBuffer(stored));
        db.flushAndClose();
        startServer();

        // the client logs in with a saved profile; when it has run its jobs it asks for the server to stop
        File home = lib.resolve("home").toFile();
        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
        UserProfile profile = new UserProfile();
        profile.setServer(HOST + ":" + port);
        profile.setUser(USER);
        profile.setPassword(PASSWORD);
        profile.settingsPresent = true;
        File settings = new File(home, ".AirControl2");
        settings.mkdirs();
        BinarySerializer.writeObject(new File(settings, "ac_client_settings"), profile, 1);
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, MainWindowTest.class.getName(),
                standIn.devices().get(0).getHostname()));
        File out = lib.resolve("client.out").toFile();
        Process client = new ProcessBuilder(cmd).directory(lib.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        long deadline = System.currentTimeMillis() + 280000;
        boolean stopped = false;
        while (client.isAlive() && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(500);
            if (!stopped && new String(Files.readAllBytes(out.toPath())).contains("READY server stop"))
            {
                stopServer();
                stopped = true;
            }
        }
        client.destroyForcibly();
        log = new String(Files.readAllBytes(out.toPath()));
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
    }

    private static void assertJob(String job)
    {
        assertTrue(log.contains("CHECK " + job + "\n"), log);
    }

    @Test
    void aStoredGroupShowsItsMembersAtLogin()
    {
        assertJob("stored group");
    }

    @Test
    void theTabsSwitchBetweenTheViews()
    {
        assertJob("tabs");
    }

    @Test
    void theDeviceListShowsSortsFiltersAndSearchesTheDevices()
    {
        assertJob("device list");
    }

    @Test
    void theDevicePanelShowsTheSelectedDevice()
    {
        assertJob("device panel");
    }

    @Test
    void deviceActionsAreOfferedOnlyForASelection()
    {
        assertJob("actions need a selection");
    }

    @Test
    void startMonitoringRunsTheTaskAndTheDeviceGoesOnline()
    {
        assertJob("start monitoring");
    }

    @Test
    void tagConfigurationsCreatesATagAndRestoringFromItRuns()
    {
        assertJob("tag and restore");
    }

    @Test
    void rebootRunsTheTaskOnTheDevice()
    {
        assertJob("reboot");
    }

    @Test
    void stopMonitoringRunsTheTask()
    {
        assertJob("stop monitoring");
    }

    @Test
    void aDropDownListShowsItsItemsAndTheClickedOneIsPicked()
    {
        assertJob("drop-down");
    }

    @Test
    void devicesAreAddedToAndRemovedFromAManualGroup()
    {
        assertJob("groups");
    }

    @Test
    void aGroupOfAllDevicesListsThem()
    {
        assertJob("all devices group");
    }

    @Test
    void oneDevicesPropertiesAreAppliedFromItsPanel()
    {
        assertJob("properties");
    }

    @Test
    void aDeviceIsIgnoredThenRemoved()
    {
        assertJob("ignore and remove");
    }

    @Test
    void aFolderAndADeviceGroupAreCreatedFromTheTreeThenMovedAndRemoved()
    {
        assertJob("tree editing");
    }

    @Test
    void alertsAreMarkedChecked()
    {
        assertJob("alerts");
    }

    @Test
    void theUserEditsHisOwnSettings()
    {
        assertJob("own settings");
    }

    @Test
    void logoutEndsTheSessionOnTheServer()
    {
        assertJob("logout");
    }

    @Test
    void aStoppedServerBringsUpTheConnectionLostQuestion()
    {
        assertJob("connection lost");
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
                Thread.sleep(270000);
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
        ClientLoginWindowTest.click(root, find(root, Button2.class, "Login"));
        mw = MainWindow.getInstance();
        waitFor("the main window", () -> mw.getView() != null && MainWindow.getContext().getDeviceList().size() == 2);
        context = MainWindow.getContext();
        String hostname = args[0];
        Device device = device(hostname);
        Device other = (Device) (context.getDeviceList().get(0) == device ? context.getDeviceList().get(1)
                : context.getDeviceList().get(0));

        job("stored group", () -> {
            // the groups tracker's first round is a minute away: the group is filled when the window opens
            long until = System.currentTimeMillis() + 10000;
            while (!"stored group (1)".equals(group("stored group").getName()) && System.currentTimeMillis() < until)
            {
                Thread.sleep(200);
            }
            check("stored group (1)".equals(group("stored group").getName()), "its member at login: " + group("stored group").getName());
        });
        job("tabs", () -> {
            // both devices chosen in the list: back on the Control tab the list takes the trees' selection again
            ui(() -> mw.getView().getTable().selectItems(new ArrayList(context.getDeviceList())));
            ui(() -> MainWindow.access$1400(mw, 1));
            check(mw.tabs.getSelectedIndex() == 1 && find(root, LiveMapView.class, null) != null,
                    "the Live tab shows the live view");
            ui(() -> MainWindow.access$1400(mw, 0));
            check(mw.getCurrentSection() == mw.getView() && mw.getView().getParent() != null, "the Control tab shows the list");
            check(mw.getView().getTable().getSelectedItems().size() == 2, "both devices still chosen");
        });
        job("device list", () -> {
            TreeTable table = mw.getView().getTable();
            ui(() -> mw.showUnfilteredList());
            check(rows(table).size() == 2 && table.getColumns().size() > 1, "both devices, with columns");
            check(table.getHeaderHeight() > 0, "the list shows its column titles");
            for (int click = 0; click != 2; click++) // each click on the title turns the order
            {
                Column shown = shownColumn(table, "IP");
                boolean ascending = shown.sortable && shown.ascending;
                int[] at = new int[2];
                ui(() -> {
                    at[0] = table.getBounds().x - table.getScrollPane().getOffset().x + shown.x + 10;
                    at[1] = table.getBounds().y + table.getHeaderHeight() / 2;
                });
                mouse(at[0], at[1], MouseEvent.BUTTON1);
                Thread.sleep(1000); // not a double click
                Column column = shownColumn(table, "IP");
                int[] order = new int[1];
                ui(() -> {
                    List rows = table.getRows();
                    order[0] = table.getCellText((TreeRow) rows.get(0), column).compareTo(table.getCellText((TreeRow) rows.get(1), column));
                });
                check(column.sortable && column.ascending != ascending && order[0] != 0 && order[0] < 0 == column.ascending,
                        "sorted by IP " + (column.ascending ? "upward" : "downward"));
            }
            ui(() -> mw.showFirmwareList());
            check(rows(table).size() == 2, "Not Monitored: both");
            ui(() -> mw.showTopologyList());
            check(rows(table).size() == 0, "Online: none");
            ui(() -> mw.showGroupsList());
            check(rows(table).size() == 0, "Offline: none");
            ui(() -> mw.showUnfilteredList());
            ui(() -> mw.menuBar.setText(hostname));
            check(mw.getView().items.size() == 1 && mw.getView().items.get(0) == device, "the search finds " + hostname);
            ui(() -> mw.menuBar.setText(""));
        });
        job("device panel", () -> {
            ui(() -> mw.showDetails(selection(hostname)));
            check(find(root, DevicePanelTabs.class, null) != null, "the device panel is shown");
        });
        job("actions need a selection", () -> {
            Container toolbar = (Container) field(mw, "toolbarActions");
            TreeTable table = mw.getView().getTable();
            ui(() -> {
                table.clearSelectionOnly();
                mw.updateToolbarActions();
            });
            check(toolbar.getChildren().isEmpty(), "no device actions without a selection");
            ui(() -> {
                table.selectItem(device);
                mw.updateToolbarActions();
            });
            check(find(toolbar, Button2.class, "Start Monitoring") != null, "Start Monitoring for the selection");
        });
        job("start monitoring", () -> {
            // the SSH login discovery would have stored (the stand-ins take ubnt/ubnt)
            DeviceEntry login = context.getDeviceState(device.id);
            login.setUsername("ubnt");
            login.setPassword("ubnt");
            context.addDevice(login);
            clickRow(mw.topologyView, context.getRootNode(), MouseEvent.BUTTON1); // the list shows the server's devices
            runTask(() -> mw.startMonitoring(selection(hostname), false));
            waitFor("the device online", () -> device(hostname).isOnline());
            Thread.sleep(2000);
            check(rows(mw.getView().getTable()).contains(device(hostname)), "the list follows the device, no filter clicked");
            check(!context.getIoManager().findAll(StartMonitoringTask.class).isEmpty()
                    || !context.getFinishedFolder().findAll(StartMonitoringTask.class).isEmpty(), "the task is listed");
            ui(() -> mw.showTopologyList());
            check(rows(mw.getView().getTable()).contains(device(hostname)), "Online lists it");
        });
        job("tag and restore", () -> {
            ui(() -> mw.tagConfigurations(selection(hostname)));
            TagNameDialog dialog = (TagNameDialog) find(root, TagNameDialog.class, null);
            check(dialog != null, "the tag name is asked");
            ui(() -> {
                dialog.textField.replaceText("before-test");
                dialog.onConfirm();
            });
            waitFor("the tag", () -> tag("before-test") != null);
            List tags = new ArrayList();
            tags.add(tag("before-test"));
            runTask(() -> mw.restoreFromTag(tags));
            waitFor("the restore finished", () -> finished(RestoreConfigSetup.class));
        });
        job("reboot", () -> {
            runTask(() -> mw.rebootDevices(selection(hostname), false));
            waitFor("the reboot finished", () -> finished(RebootTask.class));
        });
        job("stop monitoring", () -> {
            clickRow(mw.topologyView, context.getRootNode(), MouseEvent.BUTTON1);
            clickRow(mw.getView().getTable(), device(hostname), MouseEvent.BUTTON1);
            runTask(() -> mw.stopMonitoring(selection(hostname), false));
            waitFor("the device not monitored", () -> !device(hostname).isOnlineOrOffline());
            Thread.sleep(2000);
            check(rows(mw.getView().getTable()).contains(device(hostname)), "the list follows the device, no filter clicked");
            check(find((Container) field(mw, "toolbarActions"), Button2.class, "Start Monitoring") != null, "the toolbar follows its row");
        });
        job("drop-down", () -> {
            ClientLoginWindowTest.click(root, find(root, Button2.class, "Discover")); // the toolbar's
            waitFor("the discovery page", () -> find(mw.dockPanel, DiscoveryPanel.class, null) != null);
            Thread.sleep(1000);
            ComboBox mode = (ComboBox) field(find(mw.dockPanel, DiscoveryPanel.class, null), "modeBox");
            Bounds box = mode.getBounds();
            mouse(box.x + 10, box.y + box.height / 2, MouseEvent.BUTTON1);
            Scroller list = (Scroller) mode.popup.getChildren().get(0);
            Bounds rows = ((Widget) list.getChildren().get(0)).getBounds();
            check(list.getViewport().height >= rows.height, "the list shows all its items");
            mouse(rows.x + 20, rows.y + box.height * 3 / 2, MouseEvent.BUTTON1); // the second item
            check(Integer.valueOf(1).equals(mode.getSelectedValue()), "the click picks the item");
            check(mw.dockPanel.isOpen(), "the bottom panel stays open");
            ClientLoginWindowTest.click(root, find(mw.dockPanel, Button2.class, "Close"));
        });
        job("groups", () -> {
            ui(() -> mw.collapseBottomPanel()); // it covers the trees' headers
            Thread.sleep(500);
            Accordion groupsTab = (Accordion) field(mw, "deviceGroupsTab");
            mouse(groupsTab.getBounds().x + 50, groupsTab.getBounds().y + 15, MouseEvent.BUTTON1);
            rightClick(mw.getDeviceGroupTree(), context.getTree());
            choose("New Devices Group");
            GroupEditor editor = (GroupEditor) find(root, GroupEditor.class, null);
            check(editor != null, "the device group editor");
            ComboBox included = (ComboBox) field(editor, "includedDevices");
            TextField groupName = (TextField) field(editor, "groupNameField");
            ui(() -> {
                groupName.replaceText("manual group");
                included.selectByValue(Integer.valueOf(2)); // "Add manually"
                included.fireChange(new GenericEvent(included));
                editor.execute(); // its "Create" button
            });
            waitFor("the group", () -> group("manual group") != null);
            ui(() -> mw.showUnfilteredList());
            for (Object member : Arrays.asList(device(hostname), context.getNode(other.id)))
            {
                rightClick(mw.getView().getTable(), member);
                choose("More...");
                choose("Add to Group ...");
                DeviceGroupDialog dialog = (DeviceGroupDialog) find(root, DeviceGroupDialog.class, null);
                check(dialog != null, "the groups are offered");
                ui(() -> {
                    dialog.groupList.selectItem(group("manual group"));
                    new DeviceGroupApplyListener(dialog).actionPerformed(new GenericEvent(dialog));
                });
                waitFor("the device in the group", () -> members("manual group").contains(Integer.valueOf(((Node2) member).id)));
            }
            waitFor("the group shows them", () -> "manual group (2)".equals(group("manual group").getName())
                    && group("manual group").getChildren().size() == 2);
            // as a user: the tree's Device Groups folder (a list of no devices), then the group, then a device's menu
            clickRow(mw.getDeviceGroupTree(), context.getTree(), MouseEvent.BUTTON1);
            clickRow(mw.getDeviceGroupTree(), group("manual group"), MouseEvent.BUTTON1);
            check(new HashSet(rows(mw.getView().getTable())).equals(new HashSet(Arrays.asList(device(hostname), context.getNode(other.id)))),
                    "the chosen group lists its devices");
            rightClick(mw.getView().getTable(), device(hostname));
            choose("More...");
            choose("Remove from This Group");
            waitFor("the device out of the group", () -> !members("manual group").contains(Integer.valueOf(device.id)));
            waitFor("the group shows the other", () -> "manual group (1)".equals(group("manual group").getName()));
            // the groups tracker refills the group and the list in one round
            ui(() -> check(rows(mw.getView().getTable()).equals(Arrays.asList(context.getNode(other.id))), "the list shows the other"));
            List groups = new ArrayList();
            groups.add(group("manual group"));
            ui(() -> mw.removeItems(groups));
            waitFor("the group removed", () -> group("manual group") == null);
            Thread.sleep(500); // the Live view, visited in "tabs", follows the removal too: the Control tab keeps its own toolbar
            Container toolbar = (Container) field(mw, "toolbarActions");
            check(find(toolbar, Checkbox.class, null) == null, "no Live toolbar on the Control tab");
        });
        job("all devices group", () -> {
            rightClick(mw.getDeviceGroupTree(), context.getTree());
            choose("New Devices Group");
            GroupEditor editor = (GroupEditor) find(root, GroupEditor.class, null);
            TextField groupName = (TextField) field(editor, "groupNameField");
            ui(() -> {
                groupName.replaceText("all group"); // "All devices", the editor's first choice
                editor.execute();
            });
            waitFor("the group holds both devices", () -> group("all group") != null && "all group (2)".equals(group("all group").getName()));
        });
        job("properties", () -> {
            // one device's Properties: its panel's own Apply and Cancel; Apply sends the description and closes the dialog
            ui(() -> mw.showUnfilteredList());
            rightClick(mw.getView().getTable(), context.getNode(other.id));
            choose("More...");
            choose("Properties");
            PanelFactoryDialog dialog = (PanelFactoryDialog) find(root, PanelFactoryDialog.class, null);
            check(dialog != null && find(dialog, Button2.class, "OK") == null, "one set of buttons");
            TextField description = (TextField) field(dialog.panel, "descriptionField");
            Button2 apply = (Button2) find(dialog, Button2.class, "Apply");
            ui(() -> {
                description.replaceText("mast");
                apply.fireChange(new GenericEvent(apply));
            });
            waitFor("the description sent", () -> "mast".equals(((HardwareItem) context.getNode(other.id)).getDescription()));
            check(find(root, PanelFactoryDialog.class, null) == null, "the dialog closed");
        });
        job("ignore and remove", () -> {
            List list = new ArrayList();
            list.add(other);
            ui(() -> new RemoveDevicesHandler(mw, list, false).actionPerformed(new GenericEvent()));
            waitFor("ignored", () -> context.getNode(other.id).parent instanceof IgnoredDevicesGroup);
            ui(() -> new RemoveDevicesHandler(mw, list, true).actionPerformed(new GenericEvent()));
            waitFor("removed", () -> context.getNode(other.id).parent instanceof RemovedDevicesGroup);
        });
        job("tree editing", () -> {
            TreeTable tree = mw.getDeviceGroupTree();
            rightClick(tree, context.getRootGroup());
            ui(() -> check(tree.getSelectedItems().size() == 1 && tree.getSelectedItems().contains(context.getRootGroup()),
                    "Ignored Devices is the one highlighted"));
            check(!menu().contains("Edit Server Settings"), "Ignored Devices' menu: " + menu());
            rightClick(tree, context.getTree());
            check(!menu().contains("Edit Server Settings"), "the Device Groups folder's menu: " + menu());
            rightClick(tree, context.getTree());
            choose("New Devices Group");
            WizardPanel editor = (WizardPanel) find(root, GroupEditor.class, null);
            check(editor != null, "the device group editor");
            TextField groupName = (TextField) field(editor, "groupNameField");
            ui(() -> {
                groupName.replaceText("tree group");
                editor.execute(); // its "Create" button
            });
            waitFor("the device group", () -> group("tree group") != null);
            Node2 newGroup = group("tree group");
            // "New Folder..." on the new group: a devices group holds no folder, so it goes next to it
            rightClick(tree, newGroup);
            check(menu().contains("Edit Devices Group"), "the group's menu edits it: " + menu());
            choose("New Folder...");
            FolderPanel folderDialog = (FolderPanel) find(root, FolderPanel.class, null);
            check(folderDialog != null, "the folder dialog");
            TextField folderName = (TextField) field(folderDialog, "nameField");
            ui(() -> {
                folderName.replaceText("test folder");
                folderDialog.chooseSide(2);
            });
            waitFor("the folder", () -> folder("test folder") != null);
            ui(() -> check(rows(tree).contains(folder("test folder")), "the tree shows the new folder"));
            CustomFolder folder = folder("test folder");
            context.moveItem(folder, context.getCurrentDeviceTags());
            waitFor("moved", () -> folder("test folder").parent == context.getCurrentDeviceTags());
            List list = new ArrayList();
            list.add(folder("test folder"));
            ui(() -> mw.removeItems(list));
            waitFor("removed", () -> folder("test folder") == null);
        });
        job("alerts", () -> {
            Alert alert = new Alert(device(hostname), 1, "test alert", TimeUtils.timestampNow());
            alert.setParent(context.getPortSet());
            context.setItemIndex(alert, -1);
            waitFor("the alert", () -> !context.getPortSet().getChildren().isEmpty());
            List alerts = new ArrayList(context.getPortSet().getChildren());
            // its menu's Show Unchecked Alerts lists them under the alerts' columns, not the devices'
            ui(() -> new ShowUncheckedAction(mw, device(hostname)).actionPerformed(new GenericEvent()));
            check(rows(mw.getView().getTable()).equals(alerts)
                    && "cause".equals(((Column) mw.getView().getTable().getColumns().get(0)).fieldName), "the device's alerts listed");
            ui(() -> mw.getView().setNode(null, null));
            ui(() -> mw.markChecked(alerts));
            waitFor("checked", () -> context.getPortSet().getChildren().isEmpty() && !context.getHookSet().getChildren().isEmpty());
        });
        job("own settings", () -> {
            ui(() -> mw.editCurrentUser());
            UserEditPanel panel = (UserEditPanel) find(root, UserEditPanel.class, null);
            check(panel != null, "the user's settings");
            TextField email = (TextField) field(panel, "emailField");
            ui(() -> {
                email.replaceText("admin@example.org");
                panel.finish();
            });
            waitFor("saved", () -> "admin@example.org".equals(context.getActiveScene().email));
        });
        job("logout", () -> {
            context.setActiveUserName();
            // the server forgets the session: a change made after it (as in "alerts") no longer reaches this client
            Alert alert = new Alert(device(hostname), 1, "after logout", TimeUtils.timestampNow());
            alert.setParent(context.getPortSet());
            context.setItemIndex(alert, -1);
            Thread.sleep(5000);
            check(context.getPortSet().getChildren().isEmpty(), "a change reached the logged out client");
        });
        System.out.println("READY server stop");
        job("connection lost", () -> {
            waitFor("the question", () -> find(root, TextLabel2.class,
                    "Connection to airControl 2 server was lost, would you like to reconnect?") != null);
        });
        System.exit(0);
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

    /** Adds the task the way the main window does, then runs it now from the task page (its "Apply"). */
    private static void runTask(Runnable add) throws Exception
    {
        ui(add);
        ui(() -> mw.setCollapsed(false));
    }

    /** Looks the widget up on the event thread (the window changes its widgets there). */
    private static Widget find(Widget w, Class type, String text)
    {
        Widget[] found = new Widget[1];
        try
        {
            ui(() -> found[0] = ClientLoginWindowTest.find(w, type, text));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        return found[0];
    }

    /** Moves the mouse to the point of the canvas and rests there, as a user does; then a click if button != 0. */
    private static void mouse(int x, int y, int button) throws Exception
    {
        java.awt.Component canvas = root.getCanvas();
        ui(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
        Thread.sleep(300); // the hover (a menu item opens its submenu)
        if (button != 0)
        {
            ui(() -> {
                long now = System.currentTimeMillis();
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, button));
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
            });
            Thread.sleep(600); // the menus' and lists' animations
        }
    }

    /** Right-clicks the item's row of the tree. */
    private static void rightClick(TreeTable tree, Object item) throws Exception
    {
        clickRow(tree, item, MouseEvent.BUTTON3);
    }

    /** Clicks the item's row of the tree with the button. */
    private static void clickRow(TreeTable tree, Object item, int button) throws Exception
    {
        int[] at = new int[2];
        ui(() -> {
            Bounds body = ((Widget) tree.getScrollPane().getChildren().get(0)).getBounds();
            at[0] = tree.getBounds().x + tree.getBounds().width / 2;
            at[1] = body.y + rows(tree).indexOf(item) * tree.getRowHeight() + tree.getRowHeight() / 2;
        });
        check(rows(tree).contains(item), item + " has a row");
        mouse(at[0], at[1], button);
    }

    /** Points at the item of the open menu, and clicks it unless it opens a submenu. */
    private static void choose(String label) throws Exception
    {
        MenuItem[] item = new MenuItem[1];
        ui(() -> {
            if (root.getBalloon() instanceof SubMenuGroup)
                for (Iterator menus = ((Container) root.getBalloon()).getChildren().iterator(); menus.hasNext();)
                    for (Iterator items = ((Container) menus.next()).getChildren().iterator(); items.hasNext();)
                    {
                        MenuItem candidate = (MenuItem) items.next();
                        if (label.equals(candidate.getLabel()))
                            item[0] = candidate;
                    }
        });
        check(item[0] != null, "the menu offers " + label);
        Bounds b = item[0].getBounds();
        mouse(b.x + b.width / 2, b.y + b.height / 2, item[0].hasSubmenu() ? 0 : MouseEvent.BUTTON1);
    }

    /** The labels of the open menu. */
    private static List menu() throws Exception
    {
        List labels = new ArrayList();
        ui(() -> {
            if (root.getBalloon() instanceof SubMenuGroup)
                for (Iterator menus = ((Container) root.getBalloon()).getChildren().iterator(); menus.hasNext();)
                    for (Iterator items = ((Container) menus.next()).getChildren().iterator(); items.hasNext();)
                        labels.add(((MenuItem) items.next()).getLabel());
        });
        return labels;
    }

    /**
     * The table's column with the label as the screen shows it: read on the UI thread once the table is laid out (a
     * list that was set again has new columns, which get their places at the next frame's layout).
     */
    private static Column shownColumn(TreeTable table, String label) throws Exception
    {
        Column[] shown = new Column[1];
        for (long deadline = System.currentTimeMillis() + 10000; shown[0] == null; Thread.sleep(100))
        {
            check(System.currentTimeMillis() < deadline, "the list laid out with its " + label + " column");
            ui(() -> shown[0] = table.dirty ? null : (Column) table.getColumns().stream()
                    .filter(c -> label.equals(((Column) c).label)).findFirst().orElse(null));
        }
        return shown[0];
    }

    /** The items of the table's rows. */
    private static List rows(TreeTable table)
    {
        List items = new ArrayList();
        for (Iterator it = table.getRows().iterator(); it.hasNext();)
        {
            items.add(((TreeRow) it.next()).node);
        }
        return items;
    }

    private static void check(boolean ok, String what)
    {
        if (!ok)
        {
            throw new AssertionError(what);
        }
    }

    private static void ui(Runnable r) throws Exception
    {
        EventQueue.invokeAndWait(r);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean())
        {
            check(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(200);
        }
    }

    private static Device device(String hostname)
    {
        for (Iterator it = MainWindow.getContext().copyDevices().iterator(); it.hasNext();)
        {
            Device d = (Device) it.next();
            if (hostname.equals(d.getHost()))
            {
                return d;
            }
        }
        return null;
    }

    /** The device as the user selects it now (a change from the server replaces the device object). */
    private static List selection(String hostname)
    {
        List list = new ArrayList();
        list.add(device(hostname));
        return list;
    }

    private static Node2 named(List nodes, String name)
    {
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            Node2 node = (Node2) it.next();
            if (name.equals(node.getName()))
            {
                return node;
            }
        }
        return null;
    }

    private static Backup tag(String name)
    {
        return (Backup) named(context.getCurrentDeviceTags().findAll(Backup.class), name);
    }

    private static DevicesGroup group(String name)
    {
        for (Iterator it = context.getTree().findAll(DevicesGroup.class).iterator(); it.hasNext();)
        {
            DevicesGroup group = (DevicesGroup) it.next();
            if (name.equals(group.name)) // getName() adds the member count
            {
                return group;
            }
        }
        return null;
    }

    private static List members(String group)
    {
        List ids = group(group).excludedIds;
        return ids == null ? new ArrayList() : ids;
    }

    private static CustomFolder folder(String name)
    {
        return (CustomFolder) named(context.getRoot().findAll(CustomFolder.class), name);
    }

    private static boolean finished(Class type)
    {
        for (Iterator it = context.getFinishedFolder().findAll(type).iterator(); it.hasNext();)
        {
            if (!((DeviceTask2) it.next()).isFailed())
            {
                return true;
            }
        }
        return false;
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
