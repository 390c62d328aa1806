package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.alvavia.ac.backend.AirServerLauncher;
import com.alvavia.ac.client.AirClient;

import devicestandin.DeviceStandIn;
import devicestandin.FakeDevice;
import mapstandin.MapStandIn;

/**
 * The Live tab and the charts, statistics and event views as users use them: a server (AirServerLauncher in a
 * JVM of its own) that knows two device stand-ins, the map stand-in for tiles and address search, and the client
 * (AirClient.main in a JVM of its own, logged in with its login window) whose ac2.* settings point at the map
 * stand-in. The client JVM runs the jobs through the Live view's and the device panel's own classes and prints
 * "CHECK job" for each that worked, and "POS id x y" for the node it moved; after it, the server is restarted
 * and must still have the node there. Needs a display with OpenGL (xvfb-run in CI).
 */
class LiveTabTest
{
    private static final String USER = "admin";
    private static final String PASSWORD = "live-tab-secret";
    private static final String HOST = "127.0.0.1";
    private static Path lib;
    private static Process server;
    private static int port;
    private static DeviceStandIn standIn;
    private static MapStandIn maps;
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

    /** The node database record of the node, as the server keeps it. */
    private static Object storedNode(int id) throws Exception
    {
        NodesDbTool db = new NodesDbTool(lib.resolve("db/ac_nodes").toString());
        try
        {
            byte[] record = db.readChunk(id);
            return record == null || record.length == 1 ? null : BinarySerializer.readObject(record);
        }
        finally
        {
            db.flushAndClose();
        }
    }

    @BeforeAll
    static void runClient() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String first = System.getProperty("device.standin.first");
        assertNotNull(first, "set device.standin.first to a free loopback address (127.0.0.x)");
        // the addresses after the ones MainWindowTest uses
        String[] octets = first.split("\\.");
        first = octets[0] + "." + octets[1] + "." + octets[2] + "." + (Integer.parseInt(octets[3]) + 4);
        int sshPort = Integer.parseInt(System.getProperty("device.standin.sshPort", "22"));
        lib = Files.createDirectories(Files.createTempDirectory("ac2-live-tab").resolve("lib"));
        port = freePort();
        Files.writeString(lib.resolve("server_setup.properties"),
                "admin_user_name=" + USER + "\nadmin_user_password=" + PASSWORD + "\nserver_port=" + port + "\n");
        Files.writeString(lib.resolve("ac_server_logging.properties"), "threshold=info\nlogToConsole=no\nlogToFile=yes\nlogsDir=logs\n"
                + "logger.statsTracker.threshold=debug\nlogger.eventsTracker.threshold=debug\n");
        Files.writeString(lib.resolve("ac_client_logging.properties"), "threshold=info\nlogToConsole=no\nlogToFile=yes\n"
                + "logsDir=client-logs\nlogger.statsTracker.threshold=debug\nlogger.eventsTracker.threshold=debug\n");
        startServer();
        stopServer();

        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
        standIn = DeviceStandIn.start(2, first, sshPort, "ubnt", 2);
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
        for (Iterator it = standIn.devices().iterator(); it.hasNext();)
        {
            FakeDevice fake = (FakeDevice) it.next();
            Device device = new Device(java.net.InetAddress.getByName(fake.getIp()).getAddress(), fake.getIp(), fake.getFirmware());
            device.setMac(fake.getMac());
            device.setHost(fake.getHostname());
            device.setPlatform(fake.getProductId());
            device.setPriority2(fake.getModel());
            device.setPort(sshPort);
            device.setHidden2(true); // reached directly, as a range discovery leaves it
            device.id = db.getIndexCount();
            device.parentId = rootId;
            db.writeRecord(device.id, BinarySerializer.serializeToBuffer(device));
        }
        db.flushAndClose();
        maps = MapStandIn.start(HOST, 0);
        startServer();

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
                "-Duser.home=" + home, "-D" + OsmTileSource.URL_PROPERTY + "=" + maps.osmTileUrl(),
                "-D" + BingTileSource.URL_PROPERTY + "=" + maps.bingTileUrl(), "-Dac2.geocoderUrl=" + maps.geocoderUrl(),
                LiveTabTest.class.getName(), standIn.devices().get(0).getHostname(), lib.resolve("devices.kml").toString(),
                standIn.devices().get(1).getHostname(), standIn.devices().get(0).getIp() + "-" + standIn.devices().get(1).getIp()));
        File out = lib.resolve("client.out").toFile();
        Process client = new ProcessBuilder(cmd).directory(lib.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        client.waitFor(400, TimeUnit.SECONDS);
        client.destroyForcibly();
        log = new String(Files.readAllBytes(out.toPath()));
        // the server is restarted: the moved node must be where the client put it
        stopServer();
        startServer();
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
        if (maps != null)
        {
            maps.stop();
        }
    }

    private static void assertJob(String job)
    {
        assertTrue(log.contains("CHECK " + job + "\n"), log);
    }

    @Test
    void theLiveTabShowsTheDevicesAsADiagram()
    {
        assertJob("diagram");
    }

    @Test
    void theMapShowsTilesFromTheTileServer()
    {
        assertJob("map tiles");
        assertTrue(maps.tilesServed() > 0, "the tile stand-in served tiles");
    }

    @Test
    void aMovedNodeKeepsItsPlaceAfterAServerRestart() throws Exception
    {
        assertJob("move node");
        String line = log.substring(log.indexOf("POS "));
        String[] pos = line.substring(0, line.indexOf('\n')).split(" ");
        stopServer();
        GroupItem stored = (GroupItem) storedNode(Integer.parseInt(pos[1]));
        startServer();
        assertNotNull(stored, "the node is in the node database");
        assertTrue(stored.getPosition().x == Integer.parseInt(pos[2]) && stored.getPosition().y == Integer.parseInt(pos[3]),
                "kept at " + pos[2] + "," + pos[3] + ", stored " + stored.getPosition());
    }

    @Test
    void resetBranchLayoutPlacesTheNodesAnew()
    {
        assertJob("reset branch layout");
    }

    @Test
    void labelsAndGridAreToggled()
    {
        assertJob("labels and grid");
    }

    @Test
    void aDeviceIsRelocatedToAPlaceTheAddressSearchFinds()
    {
        assertJob("relocate");
    }

    @Test
    void aDragOnTheDiagramLeavesTheMouseToTheOtherWidgets()
    {
        assertJob("drag");
    }

    @Test
    void aTrackingPathPlaysItsViewpoints()
    {
        assertJob("view tracking");
    }

    @Test
    void deviceCoordinatesAreImportedFromKmlAndExportedBack()
    {
        assertJob("kml");
    }

    @Test
    void theDeviceChartDrawsTheReportedValuesAndAZoomPresetChangesTheRange()
    {
        assertJob("chart");
    }

    @Test
    void theStatisticsGridShowsCurrentValues()
    {
        assertJob("statistics");
    }

    @Test
    void theSignalCurveOfADefaultChartSetLiesOnItsDbmAxis()
    {
        assertJob("signal axis");
    }

    @Test
    void theChartOptionsButtonIsDrawn()
    {
        assertJob("chart options button");
    }

    @Test
    void theStatusCountersCountTheDevicesOfTheLogin()
    {
        assertJob("counters");
    }

    @Test
    void theEventsListShowsARebootAndFiltersByType()
    {
        assertJob("events");
    }

    @Test
    void theLogTabShowsServerEvents()
    {
        assertJob("log tab");
    }

    @Test
    void aChartSetMadeInTheEditorShowsItsFields()
    {
        assertJob("chart set");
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
                Thread.sleep(380000);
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
        waitFor("the main window", () -> mw.getView() != null && MainWindow.getContext().getDeviceList().size() == 2);
        context = MainWindow.getContext();
        String hostname = args[0];
        File kml = new File(args[1]);
        List devices = new ArrayList();
        devices.add(device(hostname));
        runTask(() -> mw.startMonitoring(devices, false));
        job("monitoring", () -> {
            // the device has no SSH credentials yet: the task asks for them, the user answers the dialog
            waitFor("the SSH credentials dialog", () -> find(root, CredentialsDialog.class) != null);
            CredentialsDialog credentials = (CredentialsDialog) find(root, CredentialsDialog.class);
            ui(() -> answer(credentials, device(hostname).getPort()));
            waitFor("the device online", () -> device(hostname).isOnline());
            devices.set(0, device(hostname));
        });

        LiveMapView[] view = new LiveMapView[1];
        job("diagram", () -> {
            // a range discovery from its page, "Resolve Topology" checked as it comes: the station goes below its access point
            String station = args[2];
            // the Live view is shown while the discovery places the devices: it draws the copies the server sends
            ui(() -> MainWindow.access$1400(mw, 1));
            view[0] = (LiveMapView) find(root, LiveMapView.class);
            check(view[0] != null, "the Live view is shown");
            ui(() -> mw.discoverFrom(context.getRootNode(), false));
            DiscoveryPanel page = (DiscoveryPanel) mw.dockPanel.taskList.taskWindow;
            ui(() -> {
                ((ComboBox) field(page, "modeBox")).selectByValue(Integer.valueOf(1));
                page.onModeChanged();
                ((TextField) field(page, "ipRangeField")).replaceText(args[3]);
                page.startTask();
            });
            waitFor("the SSH credentials dialog", () -> find(root, CredentialsDialog.class) != null);
            CredentialsDialog credentials = (CredentialsDialog) find(root, CredentialsDialog.class);
            ui(() -> answer(credentials, device(hostname).getPort()));
            waitFor("the discovery finished", () -> !context.getFinishedFolder().findAll(DiscoveryTask.class).isEmpty());
            waitFor("the station below its access point", () -> device(station).parentId == device(hostname).id
                    && !device(station).getPosition().isInvalid());
            // the view container picks its scene when it is first laid out (painted)
            waitFor("the Live view laid out", () -> scene(view[0]) != null);
            if (view[0].topology.isFlagged())
            {
                ui(() -> view[0].setMapMode(false, false));
            }
            Scene scene = scene(view[0]);
            check(!(scene instanceof TileMapView), "a diagram");
            check(scene.getWidgetByKey(device(hostname)) instanceof DeviceLabelNode, "the device is a node of the diagram");
            check(scene.getWidgetByKey(context.getRootNode()) != null, "and the server");
            SceneWidget ap = scene.getWidgetByKey(device(hostname));
            SceneWidget sta = scene.getWidgetByKey(device(station));
            check(sta instanceof DeviceLabelNode && scene.getWidgets().stream().anyMatch(w -> w instanceof LinkSignalNode
                    && ((LinkSignalNode) w).startNode == ap && ((LinkSignalNode) w).endNode == sta), "the station joined to its access point");
        });
        job("reset branch layout", () -> {
            LiveMapView v = view[0];
            Device device = device(hostname);
            Point moved = new Point(device.getPosition());
            ui(() -> v.resetLocations(context.getRootNode()));
            Point[] seen = new Point[1];
            try
            {
                waitFor("a new place from the server", () -> !(seen[0] = new Point(device(hostname).getPosition())).isInvalid()
                        && (seen[0].x != moved.x || seen[0].y != moved.y));
            }
            catch (AssertionError e)
            {
                throw new AssertionError(e.getMessage() + " (moved to " + moved + ", now at " + seen[0] + ")");
            }
        });
        job("move node", () -> {
            LiveMapView v = view[0];
            Device device = device(hostname);
            ui(() -> {
                v.setCompact(true);
                v.selection.clearSelectionOnly();
                v.select(device);
            });
            Scene scene = scene(v);
            Point target = scene.toSceneCoords(new Point(device.getPosition().x + 400, device.getPosition().y + 250));
            Point expected = scene.toViewport(target);
            ui(() -> v.relocateSelection(target));
            // the server may push a new copy of the device meanwhile: the current one has to stand there
            waitFor("moved on the diagram", () -> device(hostname).getPosition().x == expected.x
                    && device(hostname).getPosition().y == expected.y);
            Thread.sleep(3000);
            System.out.println("POS " + device.id + " " + expected.x + " " + expected.y);
        });
        job("labels and grid", () -> {
            LiveMapView v = view[0];
            boolean grid = v.topology.expanded;
            boolean labels = v.topology.visible;
            boolean linkLabels = v.topology.locked;
            ui(() -> {
                new ToggleGridListener(v).actionPerformed(new GenericEvent(v));
                new ToggleDeviceLabelsListener(v).actionPerformed(new GenericEvent(v));
                new ToggleLinkLabelsListener(v).actionPerformed(new GenericEvent(v));
            });
            check(v.topology.expanded != grid && v.topology.visible != labels && v.topology.locked != linkLabels, "all three toggled");
            SettingsRecord saved = (SettingsRecord) context.getActiveScene().liveViews.get(0);
            check(saved.expanded == v.topology.expanded && saved.visible == v.topology.visible, "kept in the user's settings");
        });
        job("drag", () -> {
            // a press and drag on the diagram pans it; then a click on the Map button reaches the button
            LiveMapView v = view[0];
            Scene scene = scene(v);
            Point origin = new Point(scene.getOrigin());
            drag(scene, -60, -40);
            check(scene.getOrigin().x != origin.x || scene.getOrigin().y != origin.y, "the diagram panned");
            Widget[] map = new Widget[1];
            ui(() -> {
                for (Iterator it = cells(root, ButtonBar.class, new ArrayList()).iterator(); it.hasNext();)
                {
                    for (Iterator b = ((ButtonBar) it.next()).buttons.iterator(); b.hasNext();)
                    {
                        ButtonBarButton button = (ButtonBarButton) b.next();
                        map[0] = "Map".equals(button.label) ? button : map[0];
                    }
                }
            });
            ClientLoginWindowTest.click(root, map[0]);
            waitFor("the map after the click", () -> scene(v) instanceof TileMapView);
        });
        job("map tiles", () -> {
            LiveMapView v = view[0];
            ui(() -> new SwitchToMapListener(v).actionPerformed(new GenericEvent(v)));
            check(scene(v) instanceof TileMapView, "a map");
            TileMapView map = (TileMapView) scene(v);
            waitFor("tiles", () -> {
                ui2(() -> map.requestRedraw());
                return map.state != null && !map.state.source.getTileCache().tileData.isEmpty();
            });
        });
        job("relocate", () -> {
            // the Relocate button of the map: an address search (an unknown place, then a known one), a place picked
            LiveMapView v = view[0];
            ui(() -> {
                v.selection.clearSelectionOnly();
                v.select(device(hostname));
                v.relocateSelected();
            });
            RelocateDialog dialog = (RelocateDialog) find(root, RelocateDialog.class);
            Button2 search = (Button2) ClientLoginWindowTest.find(dialog, Button2.class, "Search");
            ui(() -> {
                dialog.locationField.replaceText("no such place anywhere");
                search.fireChange(new GenericEvent(search));
            });
            check(dialog.messageLabel.text.contains("nothing found"), "an unknown place is not found");
            ui(() -> {
                dialog.locationField.replaceText("Riga, Latvia");
                search.fireChange(new GenericEvent(search));
            });
            TreeList places = (TreeList) find(dialog, TreeList.class);
            ui(() -> {
                places.selectItem(((TreeRow) places.getRows().get(0)).node);
                Button2 relocate = (Button2) ClientLoginWindowTest.find(dialog, Button2.class, "Relocate");
                relocate.fireChange(new GenericEvent(relocate));
            });
            waitFor("the device in Riga", () -> Math.abs(device(hostname).getTopLeft().latitude - 56.949f) < 0.01f);
        });
        job("view tracking", () -> {
            // Setup View Tracking: a new path, the current view as its viewpoint, the map dragged elsewhere and a
            // second viewpoint; played, the view goes to the first viewpoint and back to the second
            LiveMapView v = view[0];
            ui(() -> new SetupTrackingListener(v).actionPerformed(new GenericEvent(v)));
            TrackingPathsPanel paths = (TrackingPathsPanel) find(root, TrackingPathsPanel.class);
            ui(() -> click(paths, "Add New Path"));
            waitFor("the path", () -> !paths.rootNode.findAll(TransitionItem.class).isEmpty());
            Object path = paths.rootNode.findAll(TransitionItem.class).get(0);
            ui(() -> {
                paths.treeView.selectItem(path);
                click(paths, "Add Current Viewpoint");
            });
            waitFor("the viewpoint", () -> !paths.rootNode.findAll(ViewPoint.class).isEmpty());
            ui(() -> paths.close());
            TileMapView map = (TileMapView) scene(v);
            GeoPoint first = new GeoPoint(map.state.renderer);
            drag(map, -200, -120);
            GeoPoint second = new GeoPoint(map.state.renderer);
            check(Math.abs(second.longitude - first.longitude) > 0.001f, "the map dragged");
            ui(() -> new SetupTrackingListener(v).actionPerformed(new GenericEvent(v)));
            TrackingPathsPanel again = (TrackingPathsPanel) find(root, TrackingPathsPanel.class);
            ui(() -> {
                again.treeView.selectItem(path);
                click(again, "Add Current Viewpoint");
            });
            waitFor("the second viewpoint", () -> again.rootNode.findAll(ViewPoint.class).size() == 2);
            ui(() -> click(again, "Play"));
            waitFor("the view at the first viewpoint", () -> Math.abs(map.state.renderer.longitude - first.longitude) < 0.0001f);
            waitFor("the view back at the second", () -> Math.abs(map.state.renderer.longitude - second.longitude) < 0.0001f);
            ui(() -> v.stopViewTracking());
        });
        job("kml", () -> {
            // as a user: the options menu of the map, its file chooser, the progress dialog closed with its button
            File back = new File(kml.getParentFile(), "export.kml");
            kmlMenu(view[0], "Export Device Coordinates", back);
            GeoPoint at = device(hostname).getTopLeft();
            String text = Files.readString(back.toPath());
            check(text.split("<Placemark>").length == 3 && text.contains(device(hostname).getMac()), "both devices exported: " + text);
            // the file edited: the device moved elsewhere, then imported
            String edited = text.replace(at.longitude + "," + at.latitude, "24.1052,54.9494");
            check(!edited.equals(text), "the device's coordinates in the file: " + text);
            Files.writeString(kml.toPath(), edited);
            kmlMenu(view[0], "Import Device Coordinates", kml);
            waitFor("the device at the file's latitude", () -> Math.abs(device(hostname).getTopLeft().latitude - 54.9494f) < 0.001f);
        });
        job("chart", () -> {
            ui(() -> mw.showDetails(devices));
            deviceTab(1);
            waitFor("the chart", () -> find(root, ChartPane.class) != null);
            ChartPane chart = (ChartPane) find(root, ChartPane.class);
            try
            {
            waitFor("reported values in a curve", () -> {
                ChartPane c = (ChartPane) find(root, ChartPane.class);
                for (Iterator it = c.getChart().getButtons().iterator(); it.hasNext();)
                {
                    if (((GraphCurve) it.next()).getSize() > -1000000)
                    {
                        return true;
                    }
                }
                ui2(() -> mw.showDetails(devices));
                return false;
            });
            }
            catch (AssertionError e)
            {
                ChartPane c = (ChartPane) find(root, ChartPane.class);
                StringBuilder seen = new StringBuilder(" (curves " + c.getChart().getButtons().size() + ", segments held:");
                for (Iterator it = context.getSegmentStore().scaleHandles.values().iterator(); it.hasNext();)
                {
                    seen.append(" " + ((ScaleHandle) it.next()).segments.size());
                }
                java.lang.reflect.Field pending = SegmentStore2.class.getDeclaredField("pendingWriter");
                pending.setAccessible(true);
                seen.append("; devices asked for " + context.getSegmentStore().deviceStates.keySet() + ", request bytes pending "
                        + ((ByteBuffer2) pending.get(context.getSegmentStore())).remaining() + "; last heartbeat "
                        + device(hostname).lastSeenTime + " at " + TimeUtils.timestampNow() + ", subscription " + device(hostname).getSubscriptionId());
                throw new AssertionError(e.getMessage() + seen + ")");
            }
            chart = (ChartPane) find(root, ChartPane.class);
            TimeRangePanel presets = (TimeRangePanel) find(chart, TimeRangePanel.class);
            int before = chart.getChart().getContent().getSpan();
            ui(() -> new DayPresetAction(presets).actionPerformed(new GenericEvent(presets)));
            check(chart.getChart().getContent().getSpan() > before, "the Day preset widens the range");
        });
        job("counters", () -> {
            // the devices the login brought: one monitored (online), the other not yet
            check(counter("All").equals("2") && counter("Online").equals("1") && counter("Offline").equals("0")
                    && counter("Not Monitored").equals("1"), "All 2, Online 1, Offline 0, Not Monitored 1; shown: "
                    + counter("All") + ", " + counter("Online") + ", " + counter("Offline") + ", " + counter("Not Monitored"));
        });
        job("statistics", () -> {
            // in the session that started the monitoring: the monitored values, not only name, address and firmware
            deviceTab(0);
            waitFor("the CCQ of the device in the grid", () -> !gridValue("CCQ").isEmpty());
            // the other device is monitored too: the grid of both shows their values
            List both = new ArrayList(context.copyDevices());
            List other = new ArrayList();
            other.add(both.get(0) == device(hostname) ? both.get(1) : both.get(0));
            String otherName = ((Device) other.get(0)).getHost();
            runTask(() -> mw.startMonitoring(other, false));
            waitFor("the other device online", () -> {
                CredentialsDialog credentials = (CredentialsDialog) find(root, CredentialsDialog.class);
                if (credentials != null)
                {
                    ui2(() -> answer(credentials, device(otherName).getPort()));
                }
                return device(otherName).isOnline();
            });
            ui(() -> mw.showDetails(new ArrayList(context.copyDevices())));
            deviceTab(0);
            waitFor("the CCQ of both in the grid", () -> !gridValue("CCQ").isEmpty());
            // both monitored: the link labels of the diagram show the station's own TX rate under TX
            ui(() -> MainWindow.access$1400(mw, 1));
            ui(() -> view[0].setMapMode(false, false));
            if (!view[0].topology.locked)
            {
                ui(() -> new ToggleLinkLabelsListener(view[0]).actionPerformed(new GenericEvent(view[0])));
            }
            java.lang.reflect.Field dataRate = LinkSignalNode.class.getDeclaredField("dataRateText");
            dataRate.setAccessible(true);
            String[] label = { "no link label" };
            try
            {
                waitFor("the station's data rates on its link", () -> {
                    Device sta = device(otherName);
                    String rx = sta.getString(DeviceFieldRegistry.rxRateField.key + "@ath0~current");
                    String tx = sta.getString(DeviceFieldRegistry.txRateField.key + "@ath0~current");
                    ui2(() -> scene(view[0]).getWidgets().stream().filter(w -> w instanceof LinkSignalNode
                            && ((LinkSignalNode) w).endNode == scene(view[0]).getWidgetByKey(sta)).forEach(w -> {
                                try
                                {
                                    label[0] = String.valueOf(dataRate.get(w));
                                }
                                catch (IllegalAccessException e)
                                {
                                    throw new RuntimeException(e);
                                }
                            }));
                    return tx != null && !tx.isEmpty() && !tx.equals(rx) && label[0].equals("Data Rate: RX " + rx + " TX " + tx);
                });
            }
            catch (AssertionError e)
            {
                throw new AssertionError(e.getMessage() + " (shown: " + label[0] + ")");
            }
        });
        job("signal axis", () -> {
            // the default set "WLAN TX/RX Rate, Signal, CCQ" of both devices: the signal (dBm, negative) within its axis;
            // over the 5m preset, as the Day preset that "chart" left shows 30-minute averages, none yet for new devices
            ui(() -> mw.collapseBottomPanel());
            ui(() -> mw.showDetails(new ArrayList(context.copyDevices())));
            deviceTab(1);
            ChartPane chart = (ChartPane) find(root, ChartPane.class);
            ChartedFieldSet set = (ChartedFieldSet) named(context.getScenes(), "WLAN TX/RX Rate, Signal, CCQ");
            ui(() -> chart.selectSeries(set));
            String[] seen = { "no signal curve" };
            try
            {
                waitFor("signal values within the range of the dBm axis", () -> {
                    boolean[] ok = new boolean[1];
                    ui2(() -> {
                        ChartPane c = (ChartPane) find(root, ChartPane.class);
                        if (c.getChart().getContent().getSpan() > 360)
                        {
                            // again until the axis has been drawn once and knows its width
                            TimeRangePanel presets = (TimeRangePanel) find(c, TimeRangePanel.class);
                            new FiveMinutesPresetAction(presets).actionPerformed(new GenericEvent(presets));
                        }
                        for (Iterator it = c.getChart().getButtons().iterator(); it.hasNext();)
                        {
                            GraphCurve curve = (GraphCurve) it.next();
                            ValueAxis axis = (ValueAxis) curve.getOwner();
                            int value = curve.getSize();
                            if (field(axis, "scaleSource") == DeviceFieldRegistry.signalField.valueType && value > -1000000)
                            {
                                seen[0] = "signal " + value + ", axis " + axis.getSelectedIndex() + ".." + axis.getScrollOffset();
                                ok[0] |= value < 0 && value >= axis.getSelectedIndex() && value <= axis.getScrollOffset()
                                        && axis.getSelectedIndex() < axis.getScrollOffset();
                            }
                        }
                        c.getChart().requestRedraw();
                    });
                    return ok[0];
                });
            }
            catch (AssertionError e)
            {
                throw new AssertionError(e.getMessage() + " (" + seen[0] + ")");
            }
        });
        job("chart options button", () -> {
            // the options button right of the Minute-Month slider shows
            waitFor("the chart options button drawn", () -> {
                // the one of the chart shown now, once laid out
                Widget options = find(find(root, ChartPane.class), ContextMenuButton.class);
                try
                {
                    return options.getBounds() != null && ClientLoginWindowTest.inkIn(root, options.getBounds());
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
        });
        job("events", () -> {
            // the Events tab is open when the device reboots, as a user watches it: it follows by itself
            List one = new ArrayList();
            one.add(device(hostname));
            ui(() -> mw.showDetails(one));
            deviceTab(2);
            EventsPanel events = (EventsPanel) find(root, EventsPanel.class);
            check(events != null, "the device events list");
            try
            {
                waitFor("the monitoring start listed", () -> events(events, 8) > 0);
                runTask(() -> mw.rebootDevices(one, false));
                waitFor("the reboot event", () -> events(events, 1) > 0);
                // the device goes down and comes back: the list keeps its events
                waitFor("the device back", () -> !context.getFinishedFolder().findAll(RebootTask.class).isEmpty());
                Thread.sleep(5000);
                check(events(events, 1) > 0, "the reboot listed after the device came back");
                check(repeated(events).isEmpty(), "each live event listed once; repeated: " + repeated(events));
                ui(() -> {
                    events.groupCheckBox.setChecked(true);
                    events.groupCheckBox.fireChange(new GenericEvent(events.groupCheckBox));
                });
                waitFor("the reboot listed grouped by time", () -> events(events, 1) > 0);
                // the hour of the reboot opens by its expander: the reboot is a row below it
                ui(() -> {
                    for (Iterator it = new ArrayList(events.table.getRows()).iterator(); it.hasNext();)
                    {
                        TreeRow row = (TreeRow) it.next();
                        if (row.canExpand && !row.expanded)
                        {
                            events.table.expandNode(row.node);
                        }
                    }
                });
                check(events.table.getRows().stream().anyMatch(r -> ((TreeRow) r).level == 1 && ((TreeRow) r).node instanceof DeviceEvent
                        && (((DeviceEvent) ((TreeRow) r).node).type & 1) != 0), "the reboot a row below its hour; rows " + events.table.getRows());
                ui(() -> {
                    events.groupCheckBox.setChecked(false);
                    events.groupCheckBox.fireChange(new GenericEvent(events.groupCheckBox));
                });
                waitFor("the reboot listed ungrouped", () -> events(events, 1) > 0);
            }
            catch (AssertionError e)
            {
                throw new AssertionError(e.getMessage() + eventsState(events));
            }
            ui(() -> {
                events.eventCombo.selectByValue(Integer.valueOf(2));
                events.eventCombo.fireChange(new GenericEvent(events.eventCombo));
            });
            waitFor("the configurations listed", () -> events(events, 2) > 0);
            check(events(events, 1) == 0, "filtered to configurations: no reboot");
        });
        job("log tab", () -> {
            // the Log tab is a user option (bit 2 of the user's option bits, as the docking toggle sets bit 8)
            ui(() -> {
                context.getActiveScene().permissionBits |= 2;
                mw.applyUserOptions();
            });
            ui(() -> MainWindow.access$1400(mw, 2));
            EventsFolderPanel logTab = (EventsFolderPanel) find(root, EventsFolderPanel.class);
            check(logTab != null, "the Log tab");
            try
            {
                waitFor("server events", () -> {
                    ui2(() -> logTab.refreshData(true));
                    LockSupport.parkNanos(1500000000L);
                    return events(logTab, 4095) > 0;
                });
                check(repeated(logTab).isEmpty(), "each event listed once; repeated: " + repeated(logTab));
            }
            catch (AssertionError e)
            {
                throw new AssertionError(e.getMessage() + eventsState(logTab));
            }
        });
        job("chart set", () -> {
            ui(() -> MainWindow.access$1400(mw, 0));
            ui(() -> mw.showDetails(devices));
            deviceTab(1);
            ChartPane chart = (ChartPane) find(root, ChartPane.class);
            ui(() -> chart.showDevicesDialog());
            ChartSetDialog dialog = (ChartSetDialog) find(root, ChartSetDialog.class);
            check(dialog != null, "the chart set editor");
            ChartedFieldSetPanel page = dialog.chartView;
            ui(() -> {
                ((TextField) find(page, TextField.class)).replaceText("signal only");
                ((ComboBox) find(page, ComboBox.class)).selectByValue(DeviceFieldRegistry.signalField);
                page.addSelectedField();
                page.execute();
            });
            waitFor("the chart set", () -> named(context.getScenes(), "signal only") != null);
            ChartedFieldSet set = (ChartedFieldSet) named(context.getScenes(), "signal only");
            ui(() -> chart.selectSeries(set));
            ChartPane shown = (ChartPane) find(root, ChartPane.class);
            check(shown.getSelectedSeries() == set && shown.getChart().getButtons().size() == 1, "one curve: the signal");
            check(find(shown, LegendItem.class) != null, "with its legend");
        });
        System.exit(0);
    }

    /** Chooses the item of the Live view's options menu, answers its file chooser and closes its progress dialog. */
    private static void kmlMenu(LiveMapView v, String label, File file) throws Exception
    {
        waitFor("the options button shown", () -> ((Widget) field(v, "optionsMenu")).getBounds() != null);
        Thread.sleep(500); // two releases within 250 ms make a double click
        ClientLoginWindowTest.click(root, (Widget) field(v, "optionsMenu"));
        Thread.sleep(600); // the menu's animation
        MenuItem[] item = new MenuItem[1];
        ui(() -> {
            List menus = ((Container) root.getBalloon()).getChildren();
            for (Iterator items = ((Container) menus.get(menus.size() - 1)).getChildren().iterator(); items.hasNext();)
            {
                MenuItem candidate = (MenuItem) items.next();
                item[0] = label.equals(candidate.getLabel()) ? candidate : item[0];
            }
        });
        check(item[0] != null, "the menu offers " + label);
        java.awt.Component canvas = root.getCanvas();
        int x = item[0].getBounds().x + item[0].getBounds().width / 2, y = item[0].getBounds().y + item[0].getBounds().height / 2;
        ui(() -> canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
        Thread.sleep(300); // the hover, as a user points at the item
        ClientLoginWindowTest.click(root, item[0]);
        waitFor("the file chooser", () -> ControlPanelTest.chooser() != null);
        ui(() -> {
            ControlPanelTest.chooser().setSelectedFile(file);
            ControlPanelTest.chooser().approveSelection();
        });
        waitFor("the progress dialog done", () -> find(root, ProgressDialog.class) != null
                && "Done".equals(((ProgressDialog) find(root, ProgressDialog.class)).processingLabel.getText()));
        Thread.sleep(2000); // frames drawn
        check(ControlPanelTest.chooser() == null, "no second file chooser");
        ProgressDialog dialog = (ProgressDialog) find(root, ProgressDialog.class);
        ClientLoginWindowTest.click(root, dialog.cancelButton);
        waitFor("the progress dialog closed", () -> find(root, ProgressDialog.class) == null && root.getBalloon() == null);
    }

    private static void click(Widget in, String label)
    {
        Button2 button = (Button2) ClientLoginWindowTest.find(in, Button2.class, label);
        button.fireChange(new GenericEvent(button));
    }

    /** Presses the mouse on a free place of the scene (no node, nothing over it), drags it by dx, dy and releases it. */
    private static void drag(Scene scene, int dx, int dy) throws Exception
    {
        java.awt.Component canvas = root.getCanvas();
        Point[] free = new Point[1];
        ui(() -> {
            Bounds b = scene.getBounds();
            for (int y = b.y + b.height / 8; free[0] == null && y < b.getBottom(); y += b.height / 8)
            {
                for (int x = b.getRight() - b.width / 8; free[0] == null && x > b.x; x -= b.width / 8)
                {
                    Point p = new Point(x, y);
                    free[0] = root.hitTest(p) == scene && scene.findWidgetAt(p) == null ? p : null;
                }
            }
        });
        check(free[0] != null, "a free place on the scene");
        int x = free[0].x, y = free[0].y;
        ui(() -> {
            long now = System.currentTimeMillis();
            canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
                    java.awt.event.MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
            for (int i = 1; i <= 4; i++)
            {
                canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_DRAGGED, now + 50 * i,
                        java.awt.event.MouseEvent.BUTTON1_DOWN_MASK, x + dx * i / 4, y + dy * i / 4, 0, false));
            }
            canvas.dispatchEvent(new java.awt.event.MouseEvent(canvas, java.awt.event.MouseEvent.MOUSE_RELEASED, now + 300, 0,
                    x + dx, y + dy, 1, false, java.awt.event.MouseEvent.BUTTON1));
        });
    }

    private static Object field(Object o, String name)
    {
        try
        {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Shows a tab of the device panel: 0 Statistics, 1 Charts, 2 Events. */
    private static void deviceTab(int index) throws Exception
    {
        Widget panel = find(root, DevicePanelTabs.class);
        check(panel != null, "the device panel");
        TabFolder tabs = (TabFolder) find(panel, TabFolder.class);
        if (tabs != null)
        {
            ui(() -> tabs.selectTab(index));
        }
    }

    /** Finds a widget of the type in the tree on the event thread (the tree changes there). */
    private static Widget find(Widget w, Class type)
    {
        if (EventQueue.isDispatchThread())
        {
            return ClientLoginWindowTest.find(w, type, null);
        }
        Widget[] found = new Widget[1];
        ui2(() -> found[0] = ClientLoginWindowTest.find(w, type, null));
        return found[0];
    }

    private static Scene scene(LiveMapView v)
    {
        return (Scene) v.viewContainer.getLastSelected();
    }

    private static List cells(Widget w, Class type, List found)
    {
        if (type.isInstance(w))
        {
            found.add(w);
        }
        if (w instanceof Container)
        {
            for (Iterator it = ((Container) w).getChildren().iterator(); it.hasNext();)
            {
                cells((Widget) it.next(), type, found);
            }
        }
        return found;
    }

    /** The text shown for the row of the device panel's statistics grid that has the label. */
    private static String gridValue(String label)
    {
        List found = new ArrayList();
        ui2(() -> cells(find(root, DevicePanelTabs.class), TextLabel2.class, found));
        for (int i = 0; i + 1 < found.size(); i++)
        {
            Object next = found.get(i + 1);
            if (label.equals(((TextLabel2) found.get(i)).getText()) && (next instanceof ValueCell || next instanceof TrafficCell))
            {
                String text = ((TextLabel2) next).getText();
                return text == null ? "" : text.trim();
            }
        }
        return "";
    }

    /** The count a status button of the main window's toolbar shows. */
    private static String counter(String label)
    {
        String[] shown = { "none" };
        ui2(() -> {
            StateIcon icon = (StateIcon) ClientLoginWindowTest.find(root, StateIcon.class, label);
            shown[0] = icon == null ? "none" : icon.iconCaption;
        });
        return shown[0];
    }

    /** What the events panel holds, for a failure message. */
    private static String eventsState(EventsPanel panel) throws Exception
    {
        String[] state = new String[1];
        ui(() -> {
            StringBuilder b = new StringBuilder(" (ids " + panel.model.selectedIds + ", mask " + panel.model.color + ", nodes " + panel.model.nodes
                    + ", rows " + panel.table.getRows().size() + ", cached days:");
            for (Iterator it = context.getEventCache().getOrCreateHandle(EventCache.DAY).segments.iterator(); it.hasNext();)
            {
                EventsSegment day = (EventsSegment) it.next();
                b.append(" " + day.start + "=" + day.getEvents());
            }
            state[0] = b.append(")").toString();
        });
        return state[0];
    }

    /** The events listed in the panel whose type is in the mask. */
    private static int events(EventsPanel panel, int mask)
    {
        if (!EventQueue.isDispatchThread())
        {
            int[] counted = new int[1];
            ui2(() -> counted[0] = events(panel, mask));
            return counted[0];
        }
        int count = 0;
        for (Iterator it = panel.table.getRows().iterator(); it.hasNext();)
        {
            Object o = ((TreeRow) it.next()).node;
            if (o instanceof TimeDivNode && ((TimeDivNode) o).divChildren != null)
            {
                for (Iterator e = ((TimeDivNode) o).divChildren.iterator(); e.hasNext();)
                {
                    count += (((DeviceEvent) e.next()).type & mask) != 0 ? 1 : 0;
                }
            }
            else if (o instanceof DeviceEvent && (((DeviceEvent) o).type & mask) != 0)
            {
                count++;
            }
        }
        return count;
    }

    /** The events the panel lists more than once (same kind, device, time and details). */
    private static List repeated(EventsPanel panel)
    {
        List seen = new ArrayList();
        List repeated = new ArrayList();
        ui2(() -> {
            for (Iterator it = panel.table.getRows().iterator(); it.hasNext();)
            {
                Object o = ((TreeRow) it.next()).node;
                if (o instanceof DeviceEvent)
                {
                    DeviceEvent e = (DeviceEvent) o;
                    String key = e.getTitle() + " " + e.deviceId + " " + e.time + " " + e.getDetails();
                    (seen.contains(key) ? repeated : seen).add(key);
                }
            }
        });
        return repeated;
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

    private static void runTask(Runnable add) throws Exception
    {
        ui(add);
        ui(() -> mw.setCollapsed(false));
    }

    private static void check(boolean ok, String what)
    {
        if (!ok)
        {
            throw new AssertionError(what);
        }
    }

    // answers the SSH credentials dialog as a user does: the stand-ins' login on the device's port
    private static void answer(CredentialsDialog credentials, int port)
    {
        credentials.deviceTable.usernameField.replaceText("ubnt");
        credentials.deviceTable.passwordField.replaceText("ubnt");
        credentials.deviceTable.portField.replaceText(String.valueOf(port));
        Button2 proceed = (Button2) ClientLoginWindowTest.find(credentials, Button2.class, "Continue");
        proceed.fireChange(new GenericEvent(proceed));
    }

    private static void ui(Runnable r) throws Exception
    {
        EventQueue.invokeAndWait(r);
    }

    /** ui() for use inside a condition. */
    private static void ui2(Runnable r)
    {
        try
        {
            EventQueue.invokeAndWait(r);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean())
        {
            check(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
            Thread.sleep(500);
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
}
