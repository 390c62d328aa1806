/*
 * Runs a two-stage client setup window: a login form, then a device-discovery wizard with Login,
 * Discover devices and Finish steps. initialize() builds the frame and loads or creates the user
 * profile, then shows either a plain login layout or the wizard tabs, based on how the
 * modification times of the setup properties file and the saved settings file compare.
 * attemptLogin() checks the form, copies it into the profile and connects on a new thread, and its
 * results come back through showMessage() and sendSettings(), which post tasks to the canvas
 * controller's runLater queue. After login, buildDiscoveryView() builds the scan panel and device
 * list. The static helpers create a DiscoveryTask, keep it in currentTask and send it through the
 * controller, while handleScanUpdate(), handleAuthRequest() and the on…Finished methods update the
 * widgets with the results. shutdown() hands the canvas back to the main window.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public final class SettingsLoginWindow
{
    protected volatile boolean running;

    /**
     * Set by initialize() to a subdirectory of the user's home; saveSettings() writes the profile
     * file into it, so initialize() must run first.
     */
    File homeDir;
    protected GameClient controller;
    /**
     * Starts as an empty profile and is replaced in initialize() by the deserialized one when the
     * saved settings file is newer than the setup properties; the login form reads it and
     * attemptLogin() writes back into it.
     */
    protected UserProfile settings;
    protected ClientHost host;
    private File settingsFile;
    /**
     * True when the setup properties file is at least as new as the saved settings, which includes
     * the case where neither file exists (both times 0); chooses the larger wizard layout and adds
     * a right inset to the welcome title.
     */
    boolean settingsOutdated;
    /**
     * Background of summaryPanel, the hidden status strip on the login view.
     */
    static final Color2 accentColor = Color2.fromRgb(0xffdddd);
    static final Color2 highlightColor = Color2.fromRgb(0xddf4ff);

    /**
     * Step indicator whose steps are indexed 0 (Login), 1 (Discover devices) and 2 (Finish); null
     * until buildTabs() runs, and buildDiscoveryView() tests for null to tell whether the wizard
     * frame already exists.
     */
    StepIndicator tabs;
    CanvasController mainWindow;
    private DropDown loginPanel;
    TextField userField;
    TextField passwordField;
    TextField sshPasswordField;
    TextField sshUserField;
    TextField sshPortField;
    private Checkbox savePasswordBox;
    Checkbox monitorBox;
    Checkbox sshOptionBox;
    private Button2 loginButton;
    TextLabel2 statusLabel;
    StyledPanel summaryPanel;
    private TextLabel2 stationsLabel;
    private TextLabel2 accessPointsLabel;
    TextLabel2 authenticatedLabel;
    private TextLabel2 devicesFoundLabel;
    /**
     * Progress text for device scans; replaced each time buildScanPanel() runs, together with the
     * scan and resolve buttons.
     */
    LoadingPanel discoveryNote;
    LoadingPanel topologyNote;
    Button2 scanButton;
    Button2 stopButton;
    Button2 resolveButton;
    TextField ipRangeField;
    Button2 finishButton;
    ComboBox modeCombo;
    int scanCount = 0;
    Container discoveryPanel;
    private Container shadowPanel;
    private ImagePanel shadowBox;
    /**
     * Most recent task sent by startScan() or startTopologyResolution(); handleScanUpdate() reads
     * its mode and total for progress text, and shutdown() applies it back into the controller.
     */
    DiscoveryTask currentTask;
    int taskId;
    private DeviceRowModel deviceModel;
    private TreeList deviceTable;
    /**
     * Increasing stamp given to each row appended in handleScanUpdate(); it starts at 0, so the
     * first row gets order 1.
     */
    private int deviceCounter = 0;

    /**
     * Device IDs from the last auth request that matched known devices; synchronized so each add
     * or clear is atomic. onResolutionFinished() subtracts its size from the discovered count, and
     * each credential reply clears it.
     */
    Set pendingAuths;
    /**
     * Kept so shutdown() can unregister the handler that registerListener() installed.
     */
    private EmptyListener listener;
    /**
     * Renderer for the device-name column, created again on each buildDiscoveryView() call.
     */
    AlertRenderer rowHandler;

    protected static void log(final String s) {
        Loggers2.clientLog.debug(s);
    }

    /**
     * Only sets counters, creates an empty profile and takes the host's canvas controller; widgets
     * are not built until initialize() runs.
     */
    public SettingsLoginWindow(final ClientHost host) {
        this.settingsOutdated = false;
        this.scanCount = 0;
        this.deviceCounter = 0;
        this.pendingAuths = Collections.synchronizedSet(new HashSet());
        this.settings = new UserProfile();
        this.host = host;
        this.mainWindow = host.getCanvasController();
    }

    /**
     * Lays out the welcome image, the hidden status strip and the server/user/password form inside
     * the given container, which is either the wizard tabs or a plain container. Fields are
     * prefilled from settings, and the Login button click goes to RefreshListener3.
     */
    private void buildLoginView(final Container container) {
        container.addChild(new ImageFill("artwork/ubntnew_ac2.png"), new Constraint(1, new Point(40, 50)));
        final Container container2 = new Container();
        container2.addFixedSpacer(0, 0);
        container.addChild(container2, new Constraint(1, new Point(225, 50)));
        final BagProps titleProps = container2.addWrapped(new ImageFill("artwork/ubntnew_title-welcome.png"));
        titleProps.anchor = 2;
        // Extra right inset only in the wizard layout, where tabs take the top of the box.
        titleProps.insetRight = this.settingsOutdated ? 70 : 0;
        titleProps.setOverriddenHeight(55);
        this.statusLabel = new TextLabel2("");
        this.statusLabel.setBorderWidth(4);
        this.statusLabel.setColor(Color2.fromRgb(0x211f20));
        (this.summaryPanel = new StyledPanel(SettingsLoginWindow.accentColor)).addFixedSpacer(0, 10);
        this.summaryPanel.addWrapped(new StackPanel(5, this.statusLabel));
        final BagProps bagProps = container2.addWrapped(this.summaryPanel);
        bagProps.newRow = true;
        bagProps.stretch = 1;
        bagProps.anchor = 3;
        bagProps.insetBottom = 10;
        bagProps.setOverriddenHeight(40);
        // Hidden at start; the login form shows first.
        this.summaryPanel.setVisible(false);
        final Container container3 = new Container();
        container3.addFixedSpacer(0, 6);
        final TextLabel2 textLabel = new TextLabel2("Server");
        textLabel.setBorderWidth(3);
        container3.addWrapped(textLabel).anchor = 2;
        (this.loginPanel = new DropDown()).addChangeListener(new ModelSyncListener(this));
        // With saved entries, every entry is added to the drop-down by id and the first entry in
        // list order is preselected.
        if (this.settings.entries.size() > 0) {
            ProfileEntry theProfileOrHigherLol = null;
            for (final ProfileEntry profileEntry : (List<ProfileEntry>) this.settings.entries) {
                this.loginPanel.popup.addItem(profileEntry.id, profileEntry);
                if (theProfileOrHigherLol == null) {
                    theProfileOrHigherLol = profileEntry;
                }
            }
            if (theProfileOrHigherLol != null) {
                this.loginPanel.popup.selectByValue(theProfileOrHigherLol);
                if (this.loginPanel.popup.getSelected() != null) {
                    // Copies the selected label into the editable text so the visible server
                    // matches the selection.
                    this.loginPanel.keyHandler.replaceText(this.loginPanel.popup.getSelected().label);
                }
            }
        }
        else {
            // With no saved entries, the editable text falls back to the active entry's id.
            this.loginPanel.keyHandler.replaceText(this.settings.activeEntry.id);
        }
        // Keeps the original height and sets the width to 245, the same value passed to setMargin
        // on the user and password fields.
        this.loginPanel.size = new Size(245, this.loginPanel.size.height);
        this.loginPanel.relayout();
        container3.addWrapped(this.loginPanel);
        final TextLabel2 textLabel2 = new TextLabel2("Username");
        textLabel2.setBorderWidth(3);
        final BagProps userLabelProps = container3.addWrapped(textLabel2);
        userLabelProps.newRow = true;
        userLabelProps.anchor = 2;
        this.userField = new TextField();
        this.userField.setMargin(245);
        this.userField.replaceText(this.settings.activeEntry.name);
        container3.addWrapped(this.userField);
        final TextLabel2 textLabel3 = new TextLabel2("Password");
        textLabel3.setBorderWidth(3);
        final BagProps passwordLabelProps = container3.addWrapped(textLabel3);
        passwordLabelProps.newRow = true;
        passwordLabelProps.anchor = 2;
        this.passwordField = new TextField();
        this.passwordField.setMasked(true);
        // The password is prefilled only when settingsPresent is set, and attemptLogin() sets that
        // flag from the Save Password box.
        this.passwordField.replaceText(this.settings.settingsPresent ? this.settings.activeEntry.password : "");
        this.passwordField.setMargin(245);
        container3.addWrapped(this.passwordField);
        final BagProps spacerProps = container3.addWrapped(new TextLabel2(""));
        spacerProps.newRow = true;
        spacerProps.anchor = 2;
        this.savePasswordBox = new Checkbox("Save Password", this.settings.settingsPresent);
        container3.addWrapped(this.savePasswordBox).anchor = 2;
        final BagProps spacerProps2 = container3.addWrapped(new TextLabel2(""));
        spacerProps2.newRow = true;
        spacerProps2.anchor = 2;
        this.loginButton = new Button2("Login");
        // The activation key in any of these four widgets triggers the Login button, so pressing
        // it in a field logs in.
        this.loginPanel.addActivateListener(this.loginButton);
        this.userField.addActivateListener(this.loginButton);
        this.passwordField.addActivateListener(this.loginButton);
        this.savePasswordBox.addActivateListener(this.loginButton);
        this.loginButton.setMargin(70);
        container3.addWrapped(this.loginButton).anchor = 2;
        final BagProps bagProps2 = container2.addWrapped(container3);
        bagProps2.newRow = true;
        bagProps2.anchor = 2;
        this.loginButton.addChangeListener(new RefreshListener3(this));
        // Focus goes to the first gap: an empty server gives the server field; with server "host",
        // user "admin" and an empty password, focus goes to the password field; otherwise it goes
        // to the user field.
        if (this.loginPanel.keyHandler.getText().isEmpty()) {
            this.loginPanel.requestFocus();
        }
        else if (!this.userField.isBlank() && this.passwordField.isBlank()) {
            this.passwordField.requestFocus();
        }
        else {
            this.userField.requestFocus();
        }
    }

    /**
     * Splits the model's rows by isAccessPoint(); with 5 rows of which 2 are access points, the
     * labels read 5, 2 and 3.
     */
    private void updateDeviceCounts() {
        final int size = this.deviceModel.getCount();
        int n = 0;
        int n2 = 0;
        for (int i = 0; i != size; ++i) {
            if (((Device)this.deviceModel.getItem(i)).isAccessPoint()) {
                ++n2;
            }
            else {
                ++n;
            }
        }
        this.devicesFoundLabel.setText(String.valueOf(size));
        this.accessPointsLabel.setText(String.valueOf(n2));
        this.stationsLabel.setText(String.valueOf(n));
        // Shows "0" here; the real authenticated count is written only by onResolutionFinished().
        this.authenticatedLabel.setText("0");
    }

    /**
     * Suspends the firmware manager until topology resolution finishes or shutdown() runs. If the
     * login used the plain layout, it enlarges the box and builds the wizard frame first, then
     * adds the counters, scan panel, device list and Finish button to the tabs.
     */
    public final void buildDiscoveryView() {
        MainWindow.getInstance().getFirmwareManager().suspended = true;
        this.rowHandler = new DeviceNameRenderer(this, this.controller);
        if (this.tabs == null) {
            this.setWindowSize(true);
            this.shadowPanel.removeAll();
            this.buildTabs();
        }
        // Step 1 is "Discover devices".
        this.tabs.setCurrentStep(1);
        this.tabs.addChild(new ImageFill("artwork/ubntnew_radar-big.png"), new Constraint(1, new Point(40, 50)));
        final Container container = new Container();
        container.addFixedSpacer(0, 0);
        this.tabs.addChild(container, new Constraint(1, new Point(225, 50)));
        final BagProps bagProps = container.addWrapped(new ImageFill("artwork/ubntnew_title-discovery.png"));
        bagProps.anchor = 2;
        bagProps.insetRight = 20;
        bagProps.setOverriddenHeight(65);
        final StyledPanel styledPanel;
        (styledPanel = new StyledPanel(Color2.fromRgb(0xf7f7f7))).addFixedSpacer(12, 5);
        styledPanel.addWrapped(new TextLabel2("Devices Found"));
        styledPanel.addWrapped(new TextLabel2("Stations"));
        styledPanel.addWrapped(new TextLabel2("Access Points"));
        styledPanel.addWrapped(new TextLabel2("Authenticated"));
        (this.devicesFoundLabel = new TextLabel2("")).setBorderWidth(7);
        this.devicesFoundLabel.setColor(Color2.fromRgb(0x6699));
        styledPanel.addWrapped(this.devicesFoundLabel).newRow = true;
        (this.stationsLabel = new TextLabel2("")).setBorderWidth(7);
        this.stationsLabel.setColor(Color2.fromRgb(0x6699));
        styledPanel.addWrapped(this.stationsLabel);
        (this.accessPointsLabel = new TextLabel2("")).setBorderWidth(7);
        this.accessPointsLabel.setColor(Color2.fromRgb(0x6699));
        styledPanel.addWrapped(this.accessPointsLabel);
        (this.authenticatedLabel = new TextLabel2("")).setBorderWidth(7);
        this.authenticatedLabel.setColor(Color2.fromRgb(0x9900));
        styledPanel.addWrapped(this.authenticatedLabel);
        final BagProps bagProps2 = container.addWrapped(styledPanel);
        bagProps2.newRow = true;
        bagProps2.anchor = 2;
        bagProps2.stretch = 1;
        bagProps2.insetRight = 120;
        final BagProps bagProps3 = container.addWrapped(new SeparatorWidget());
        bagProps3.newRow = true;
        bagProps3.stretch = 1;
        bagProps3.insetRight = 120;
        (this.discoveryPanel = new Container()).setLayout(new SingleChildLayout());
        // Starts in mode 0, broadcast discovery.
        this.discoveryPanel.setChild(this.buildScanPanel(0));
        final BagProps bagProps4 = container.addWrapped(this.discoveryPanel);
        bagProps4.newRow = true;
        bagProps4.anchor = 2;
        bagProps4.insetTop = 25;
        bagProps4.insetRight = 120;
        final ImagePanel imagePanel = new ImagePanel("artwork/ubntnew_left_shadow_9.png");
        imagePanel.addFixedSpacer(0, 0);
        this.deviceModel = new DeviceTableModel(this);
        // The list starts with every device the controller already holds, so reopening the view
        // keeps earlier results.
        this.deviceModel.setItems(this.controller.getDeviceList());
        // Style 1 moves to Resolve when devices were already discovered; otherwise it stays on
        // Scan and Resolve is disabled.
        if (this.controller.getDiscoveredDevices().size() > 0) {
            this.scanButton.setStyle(0);
            this.resolveButton.setStyle(1);
        }
        else {
            this.scanButton.setStyle(1);
            this.resolveButton.setStyle(0);
            this.resolveButton.setDisabled(true);
        }
        this.deviceTable = new TreeList(this.deviceModel);
        this.deviceTable.setMonitorMode(false);
        // The list only displays devices; it is not interactive here.
        this.deviceTable.setEnabled(false);
        final TreeList deviceTable = this.deviceTable;
        final Column column = new Column("nodeName", "Device Name", 230);
        column.editable = false;
        column.expand = true;
        column.renderer = this.rowHandler;
        deviceTable.addColumn(column);
        imagePanel.addWrapped(this.deviceTable).setOverriddenWidth(230).setOverriddenHeight(639);
        this.tabs.addChild(imagePanel, new Constraint(8, new Point(5, 0)));
        (this.finishButton = new Button2("Finish")).setMargin(80);
        this.tabs.addChild(this.finishButton, new Constraint(4, new Point(250, 30)));
        this.finishButton.addChangeListener(new ShowPanelListener(this));
        // Fills the counters from the initial model.
        this.updateDeviceCounts();
    }

    /**
     * Builds the scan controls for mode n (0 broadcast, 1 IP range) plus the topology section.
     * Each call reassigns monitorBox, modeCombo, scanButton, resolveButton and the two notes, so
     * those fields refer to the newest panel; ipRangeField and stopButton are assigned only when n
     * is 1, and their callers null-check them.
     */
    private Container buildScanPanel(final int n) {
        final Container container = new Container();
        container.addFixedSpacer(0, 0);
        final Container container2 = new Container();
        container2.addFixedSpacer(0, 5);
        // The new checkbox keeps the checked state of the previous one, so switching mode does not
        // reset monitoring.
        this.monitorBox = new Checkbox("Monitor Devices", (this.monitorBox != null) ? this.monitorBox.isChecked() : false);
        final BagProps bagProps = container2.addWrapped(new TextLabel2("")).setOverriddenWidth(56);
        bagProps.anchor = 2;
        (this.modeCombo = new ComboBox()).addItem("Discovery Broadcast", Integer.valueOf(0));
        this.modeCombo.addItem("Scan IP Range", Integer.valueOf(1));
        // Preselects the mode this panel was built for, so the combo matches the fields shown.
        this.modeCombo.selectByValue(Integer.valueOf(n));
        this.modeCombo.setMargin(170);
        container2.addWrapped(new StackPanel(10, this.modeCombo, this.monitorBox)).anchor = 2;
        this.modeCombo.addChangeListener(new ModeChangeListener(this, container));
        if (n == 1) {
            final BagProps rangeLabelProps = container2.addWrapped(new TextLabel2("IP Range"));
            rangeLabelProps.newRow = true;
            rangeLabelProps.anchor = 2;
            this.ipRangeField = new TextField();
            this.ipRangeField.setMargin(391);
            container2.addWrapped(this.ipRangeField);
            final TextLabel2 textLabel2 = new TextLabel2("Example");
            textLabel2.setColor(Color2.fromRgb(0x666666));
            final BagProps exampleLabelProps = container2.addWrapped(textLabel2);
            exampleLabelProps.newRow = true;
            exampleLabelProps.anchor = 2;
            // Sample formats shown to the user; startScan() passes the typed text to
            // IpRangeParser.parseAddresses.
            final TextLabel2 textLabel3 = new TextLabel2("192.168.0.1/24, 192.168.1.0/255.255.255.0, 192.168.1.0-192.168.1.10, 192.168.10-100.*");
            textLabel3.setColor(Color2.fromRgb(0x666666));
            container2.addWrapped(textLabel3).anchor = 2;
        }
        container2.addLabel("").newRow = true;
        final BagProps noteProps = container2.addWrapped(this.discoveryNote = new LoadingPanel("Devices are discovered by scanning the network"));
        noteProps.anchor = 2;
        noteProps.setOverriddenWidth(391);
        this.scanButton = new Button2("Scan");
        this.scanButton.setStyle(0);
        this.scanButton.setMargin(75);
        container2.addWrapped(new TextLabel2("")).newRow = true;
        if (n == 1) {
            final Container container3 = new Container();
            container3.addFixedSpacer(0, 0);
            container3.addWrapped(this.scanButton).insetRight = 10;
            (this.stopButton = new Button2("Stop")).setMargin(75);
            // Starts disabled; startScan() enables it for a range scan, and onScanFinished()
            // disables it again.
            this.stopButton.setDisabled(true);
            container3.addWrapped(this.stopButton);
            this.stopButton.addChangeListener(new ScanStopListener(this));
            container2.addWrapped(container3).anchor = 2;
        }
        else {
            container2.addWrapped(this.scanButton).anchor = 2;
        }
        container.addWrapped(container2);
        final BagProps bagProps4 = container.addWrapped(new SeparatorWidget());
        bagProps4.newRow = true;
        bagProps4.stretch = 1;
        bagProps4.priority = 1;
        bagProps4.insetTop = 15;
        bagProps4.insetBottom = 3;
        final Container container4 = new Container();
        container4.addFixedSpacer(0, 5);
        final BagProps bagProps5 = container4.addWrapped(new TextLabel2(""));
        bagProps5.newRow = true;
        bagProps5.anchor = 2;
        bagProps5.setOverriddenWidth(52);
        final BagProps topologyNoteProps = container4.addWrapped(this.topologyNote = new LoadingPanel("Network topology is resolved to enable advanced management operations"));
        topologyNoteProps.anchor = 2;
        topologyNoteProps.setOverriddenWidth(391);
        container4.addWrapped(new TextLabel2("")).newRow = true;
        (this.resolveButton = new Button2("Resolve Network Topology")).setStyle(1);
        this.resolveButton.setMargin(190);
        this.resolveButton.setDisabled(false);
        container4.addWrapped(this.resolveButton).anchor = 2;
        container.addWrapped(container4).newRow = true;
        // Listeners are attached after both buttons exist; clicks go to ScanStartListener and
        // ResolveListener.
        this.scanButton.addChangeListener(new ScanStartListener(this));
        this.resolveButton.addChangeListener(new ResolveListener(this));
        return container;
    }

    /**
     * Clears the canvas, returns the last task to the controller, optionally flags the server
     * settings, unregisters the discovery handler, lifts the firmware suspension and gives the
     * canvas to the main window.
     */
    public final void shutdown(final boolean b) {
        this.mainWindow.removeAll();
        this.mainWindow.relayout();
        if (this.currentTask != null) {
            // The mode is saved and restored around applyData, so it ends up the same as before
            // whatever applyData does to it.
            final int t = this.controller.getMode();
            this.controller.applyData(this.currentTask);
            this.controller.setMode(t);
        }
        final ServerSettings k = this.controller.getSettings();
        if (b) {
            // Sets bit value 2 and keeps the other flag bits; the updated settings are then sent
            // with updateNode.
            k.flags |= 0x2;
            this.controller.updateNode(k);
        }
        if (this.listener != null) {
            this.controller.unregisterHandler(this.listener);
        }
        MainWindow.getInstance().getFirmwareManager().suspended = false;
        MainWindow.getInstance().initialize(this.controller, this.host.getCanvasController());
    }

    /**
     * Only switches monitoring on; an unchecked box leaves the task's defaults. currentTask must
     * already be created, which every caller does first.
     */
    final void enableScanTask() {
        if (this.monitorBox.isChecked()) {
            this.currentTask.setMonitoring(true);
            this.currentTask.monitor = true;
        }
    }

    /**
     * Installs a DiscoveryListener and keeps it so shutdown() can remove it.
     */
    protected final void registerListener() {
        this.controller.registerHandler(this.listener = new DiscoveryListener(this));
    }

    /**
     * Merges the request's entries and children, keeps the devices the controller knows, and posts
     * a CredentialsRequestTask with both the known devices and the full entry list. For example, 3
     * entries and 1 child with one unknown id gives 3 devices and 3 pending IDs (when the IDs are
     * distinct), and the log line reports 4.
     */
    public final void handleAuthRequest(final CredentialsSource credentialsSource) {
        log("HANDLING INCOMMING auth. request... ");
        final List anyCurrentDeviceName = new ArrayList<>(credentialsSource.entries);
        anyCurrentDeviceName.addAll(credentialsSource.children);
        final List list = new ArrayList<>();
        // Cleared first so IDs from an earlier request are not counted as still pending.
        this.pendingAuths.clear();
        for (final DeviceEntry anyCurrentDeviceName2 : (List<DeviceEntry>) anyCurrentDeviceName) {
            final Device g;
            if ((g = this.controller.getDevice(anyCurrentDeviceName2.deviceId)) != null) {
                list.add(g);
                this.pendingAuths.add(anyCurrentDeviceName2.deviceId);
            }
        }
        log("auths requested: " + anyCurrentDeviceName.size());
        this.mainWindow.runLater(new CredentialsRequestTask(this, credentialsSource, list, anyCurrentDeviceName));
    }

    /**
     * Fields mix new Device objects and Integer IDs of devices the controller already holds;
     * unknown IDs are skipped. Each row added gets the next order stamp, and then the list is
     * sorted, stored back and redrawn, and the counters are refreshed.
     */
    public final void handleScanUpdate(final DataRecord dataRecord) {
        final List b = dataRecord.fields;
        // Rows are appended to the list getItems() returns, and the result of a second getItems()
        // call is what gets sorted and set.
        final List rows = this.deviceModel.getItems();
        for (final Object next : b) {
            if (next instanceof Device) {
                final Device f = (Device)next;
                f.resetCache();
                f.userInfo = this.controller.getActiveScene(); // its labels follow the user's settings, as the context's devices' do
                f.order = ++this.deviceCounter;
                rows.add((Node2)next);
            }
            else {
                final Device k;
                // Integer entries are looked up in the controller; those it no longer knows are
                // dropped.
                if ((k = (Device)this.controller.getDevice(((Integer)next).intValue())) == null) {
                    continue;
                }
                k.order = ++this.deviceCounter;
                rows.add(k);
            }
        }
        final List sorted;
        Collections.sort(sorted = this.deviceModel.getItems(), new DeviceComparator(this));
        this.deviceModel.setItems(sorted);
        this.deviceTable.relayout();
        this.deviceTable.refresh();
        this.updateDeviceCounts();
        // Range scans only: subscrId is the number of IPs scanned so far, and no text is shown at
        // 0 or at the total. With 50 of 200 it shows 25%; the int cast truncates, so 1 of 3 shows
        // 33%.
        if (this.currentTask != null && this.currentTask.discoveryMode == 1 && dataRecord.subscrId != 0 && dataRecord.subscrId != this.currentTask.totalCount) {
            this.discoveryNote.setMessage(((int)((float)dataRecord.subscrId / this.currentTask.totalCount * 100.0f)) + "% of IPs scanned (" + dataRecord.subscrId + " out of " + this.currentTask.totalCount + ")", 1);
        }
    }

    /**
     * Must run before the login view is built, because it decides the layout and fills settings.
     * Order: home directory, system properties, settings path, setup properties, time comparison,
     * loading or defaults, then frame and content.
     */
    public final void initialize() {
        MainWindow.getInstance().setRootPanel(this.mainWindow);
        final SettingsLoginWindow settingsLoginWindow = this;
        settingsLoginWindow.homeDir = new File(System.getProperty("user.home") + "/.AirControl2");
        if (!settingsLoginWindow.homeDir.exists()) {
            settingsLoginWindow.homeDir.mkdirs();
        }
        log("trying to get system property");
        NetUtils.loadSystemProperties();
        log("proceeding with login...");
        settingsLoginWindow.settingsFile = new File(settingsLoginWindow.homeDir, "ac_client_settings");
        log("clientSettingsFile is " + settingsLoginWindow.settingsFile.getAbsolutePath());
        String property = null;
        String property2 = null;
        // Relative path, resolved against the process working directory.
        final File file = new File("../etc/client_setup.properties");
        long lastModified = 0L;
        if (file.exists()) {
            lastModified = file.lastModified();
            final Properties properties = loadProperties(file);
            // Only these two keys are read: the default user name and a port appended to the
            // default server.
            property2 = (String)(properties.containsKey("admin_user_name") ? properties.getProperty("admin_user_name") : null);
            property = (String)(properties.containsKey("server_port") ? properties.getProperty("server_port") : null);
        }
        long lastModified2 = 0L;
        if (settingsLoginWindow.settingsFile.exists()) {
            lastModified2 = settingsLoginWindow.settingsFile.lastModified();
        }
        // Properties at time 1000 and settings at 2000 give false, so the saved profile loads; a
        // missing settings file (0) always gives true; missing properties with existing settings
        // give false.
        settingsLoginWindow.settingsOutdated = (lastModified >= lastModified2);
        if (lastModified2 != 0L && !settingsLoginWindow.settingsOutdated) {
            // Read with the same 1 that saveSettings() writes with.
            settingsLoginWindow.settings = (UserProfile)BinarySerializer.readObject(settingsLoginWindow.settingsFile, 1);
        }
        else {
            String s = "localhost";
            if (System.getProperties().containsKey("ubnt.AC2.homeserver")) {
                s = (String)System.getProperty("ubnt.AC2.homeserver");
            }
            else {
                try {
                    s = IoUtil.getLocalIpAddress();
                }
                catch (Throwable t) {}
            }
            settingsLoginWindow.settings.setServer(s + ((property != null) ? (":" + property) : ""));
            settingsLoginWindow.settings.setUser((property2 != null) ? property2 : "");
            settingsLoginWindow.settings.setPassword("");
        }
        final ImageFill imageFill = new ImageFill("artwork/ubntnew_aircontrol2-logo.png");
        settingsLoginWindow.mainWindow.addChild(imageFill, new Constraint(new BorderInsets(5, 0x32, 0, 0)));
        settingsLoginWindow.mainWindow.setBgMode(Color2.fromRgb(0x4e4e4e));
        settingsLoginWindow.mainWindow.setFgMode(Color2.fromRgb(0xdadada));
        MainWindow.applyStyle(settingsLoginWindow.mainWindow);
        final ImagePanel imagePanel;
        (imagePanel = new LegacyCompatPanel(this, "artwork/ubntnew_main_frame_9.png")).applyEnabled(true);
        imagePanel.setLayout(new SingleChildLayout());
        settingsLoginWindow.mainWindow.addChild(imagePanel, new Constraint(new BorderInsets(0x28, 0x32, 0x32, 0x32)));
        final StyledPanel styledPanel;
        (styledPanel = new StyledPanel(Color2.fromRgb(0xcbcbcb))).setLayout(new BoxLayout());
        styledPanel.setMargin(new BorderInsets(10, 0x1e, 0, 0x1e));
        imagePanel.addChild(styledPanel, new Constraint(new BorderInsets(0)));
        (settingsLoginWindow.shadowBox = new ImagePanel("artwork/ubntnew_shadowbox_9.png")).applyEnabled(true);
        settingsLoginWindow.shadowBox.setLayout(new SingleChildLayout());
        // Sized before content is added: the wizard size when outdated, otherwise the smaller
        // login size.
        setWindowSize(settingsLoginWindow.settingsOutdated);
        styledPanel.setChild(settingsLoginWindow.shadowBox);
        settingsLoginWindow.shadowPanel = new Container();
        settingsLoginWindow.shadowPanel.setLayout(new SingleChildLayout());
        settingsLoginWindow.shadowBox.setChild(settingsLoginWindow.shadowPanel);
        // The wizard starts on step 0 with the login form inside the tabs; otherwise the form goes
        // in a plain fill container.
        if (settingsLoginWindow.settingsOutdated) {
            settingsLoginWindow.buildTabs();
            settingsLoginWindow.tabs.setCurrentStep(0);
            settingsLoginWindow.buildLoginView(settingsLoginWindow.tabs);
        }
        else {
            final Container container = new Container();
            settingsLoginWindow.shadowPanel.setChild(container);
            container.setLayout(new FillLayout());
            settingsLoginWindow.buildLoginView(container);
        }
        settingsLoginWindow.mainWindow.relayout();
    }

    /**
     * true gives the 1100x700 wizard box, false gives the 800x500 login-only box.
     */
    private void setWindowSize(final boolean b) {
        if (b) {
            this.shadowBox.setFixedSize(new Size(1100, 700));
        }
        else {
            this.shadowBox.setFixedSize(new Size(800, 500));
        }
    }

    /**
     * Creates the three-step indicator and makes it the only child of shadowPanel, replacing what
     * was there; shadowPanel must already exist.
     */
    private void buildTabs() {
        (this.tabs = new StepIndicator()).addStep("Login");
        this.tabs.addStep("Discover devices");
        this.tabs.addStep("Finish");
        this.tabs.setAlignment(1);
        this.tabs.setStepLeft(205);
        this.tabs.setStepWidth(350);
        this.tabs.setLayout(new FillLayout());
        this.shadowPanel.setChild(this.tabs);
    }

    /**
     * Checks server, then user, then password, and warns about the first one missing. Otherwise it
     * copies the form into settings, disables the form and starts ConnectTask on a new thread
     * instead of the caller's thread.
     */
    public final void attemptLogin() {
        final SettingsLoginWindow this1 = this;
        String message = null;
        if (this1.loginPanel.keyHandler.getText().isEmpty()) {
            message = "Please, enter server address";
        }
        else if (this1.userField.isBlank()) {
            message = "Please, enter user name";
        }
        else if (this1.passwordField.isBlank()) {
            message = "Please, enter user password";
        }
        if (message != null) {
            Dialog.showWarning(message, this1.mainWindow);
            return;
        }
        this1.settings.setUser(this1.userField.getText());
        this1.settings.setPassword(this1.passwordField.getText());
        this1.settings.setServer(this1.loginPanel.keyHandler.getText());
        // The Save Password state becomes settingsPresent, which buildLoginView() uses to decide
        // whether to prefill the password next time.
        this1.settings.settingsPresent = this1.savePasswordBox.isChecked();
        this.setLoginEnabled(false);
        this.mainWindow.relayout();
        this.mainWindow.requestRedraw();
        log("logging in...");
        // The form stays disabled until applyLoginEnabled() turns it back on.
        new Thread(new ConnectTask(this)).start();
    }

    /**
     * Gives the profile and the connection-lost handler to the main window, then queues
     * ConnectionRefreshTask on the canvas controller instead of running it now.
     */
    protected final void sendSettings() {
        final MainWindow app = MainWindow.getInstance();
        app.setNavigator(this.settings);
        app.setConnectionLostHandler(this.host.getCanvasController());
        this.mainWindow.runLater(new ConnectionRefreshTask(this));
    }

    /**
     * Queues the update through runLater; the flags go to SpinnerStateTask as b2 then b, the
     * reverse of this method's order.
     */
    protected final void showMessage(final String s, final boolean b, final boolean b2) {
        this.mainWindow.runLater(new SpinnerStateTask(this, s, b2, b));
    }

    /**
     * Covers both halves of the server drop-down (text and popup) along with the user and password
     * fields and the button; the Save Password box is not toggled.
     */
    private void setLoginEnabled(final boolean b) {
        this.userField.setDisabled(!b);
        this.passwordField.setDisabled(!b);
        this.loginPanel.keyHandler.setDisabled(!b);
        this.loginPanel.popup.setDisabled(!b);
        this.loginButton.setDisabled(!b);
    }

    /**
     * The Stop button is left out; startScan() and onScanFinished() set it separately.
     */
    final void setDiscoveryEnabled(final boolean b) {
        this.monitorBox.setDisabled(!b);
        this.modeCombo.setDisabled(!b);
        // ipRangeField exists only after a range panel has been built.
        if (this.ipRangeField != null) {
            this.ipRangeField.setDisabled(!b);
        }
        this.scanButton.setDisabled(!b);
        this.resolveButton.setDisabled(!b);
        this.finishButton.setDisabled(!b);
    }

    /**
     * Any failure is printed and logged, and the properties loaded so far are returned, possibly
     * empty; the method itself does not throw.
     */
    private static Properties loadProperties(final File file) {
        final Properties properties = new Properties();
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            properties.load(fileInputStream);
            fileInputStream.close();
        }
        catch (Throwable t) {
            t.printStackTrace();
            log("got ex " + t);
        }
        return properties;
    }

    /**
     * Returns the text before the first colon (58 is ':'), so "host:9000" gives "host"; text
     * without a colon is returned unchanged.
     */
    public static String stripPort(final String s) {
        final int index;
        if ((index = s.indexOf(58)) != -1) {
            return s.substring(0, index);
        }
        return s;
    }

    /**
     * Parses the text after the first colon, so "host:9000" gives 9000; no colon, or text such as
     * "host:abc" that does not parse, gives 9081.
     */
    public static int parsePort(final String s) {
        final int index;
        if ((index = s.indexOf(58)) == -1) {
            return 9081;
        }
        try {
            return Integer.valueOf(s.substring(index + 1));
        }
        catch (Throwable t) {
            return 9081;
        }
    }

    /**
     * Lets code outside the class reach the private buildScanPanel().
     */
    static Container createScanPanel(final SettingsLoginWindow window, final int mode) {
        return window.buildScanPanel(mode);
    }

    /**
     * Mode 0 sends a broadcast discovery task at once. Mode 1 parses the range text, warns and
     * stops on a parse error or an empty result, and otherwise sends a range task whose totalCount
     * is the address count. Both paths disable the discovery controls until onScanFinished()
     * re-enables them.
     */
    static void startScan(final SettingsLoginWindow window) {
        if (window.modeCombo.getSelectedInteger().intValue() == 0) {
            window.discoveryNote.setMessage("Scanning networking for new devices...", 1);
            // Each scan gets a new id from the controller, stored both on the window and on the
            // task.
            window.taskId = window.controller.nextId();
            log("scan taskId " + window.taskId);
            window.currentTask = new DiscoveryTask();
            window.currentTask.id = window.taskId;
            window.currentTask.topologyNodeId = window.controller.getRootNode().id; // from the server node
            window.currentTask.setStartedByUser(window.controller.getActiveScene().name);
            window.currentTask.discoverDevices = true;
            window.currentTask.resolveTopology = false;
            window.currentTask.setIntervalId(window.controller.getMode());
            window.currentTask.setScope(window.controller.getMode());
            // Called after the task exists, because enableScanTask() writes into currentTask.
            window.enableScanTask();
            window.controller.writeData(window.currentTask);
            window.setDiscoveryEnabled(false);
            return;
        }
        // a String result is a parse error message, otherwise the list of addresses to scan
        final Object parsed;
        // The result is either a String or a List, so the instanceof check must come before the
        // cast to List.
        if ((parsed = IpRangeParser.parseAddresses(window.ipRangeField.getText())) instanceof String) {
            Dialog.showWarning((String)parsed, window.tabs);
            return;
        }
        if (((List)parsed).isEmpty()) {
            Dialog.showWarning("Please, enter IP Range", window.tabs);
            return;
        }
        window.discoveryNote.setMessage("Scanning networking for new devices...", 1);
        window.taskId = window.controller.nextId();
        window.currentTask = new DiscoveryTask();
        window.currentTask.id = window.taskId;
        window.currentTask.topologyNodeId = window.controller.getRootNode().id; // from the server node
        MainWindow.getInstance().loadDataSettings((DiscoveryTask)window.currentTask);
        window.currentTask.discoveryMode = 1; // after the user's saved settings, which hold the main window's mode
        final List list = (List)parsed;
        window.currentTask.scanned = 0;
        // The denominator for the percentage in handleScanUpdate().
        window.currentTask.totalCount = list.size();
        window.currentTask.ipRange = window.ipRangeField.getText();
        window.currentTask.setStartedByUser(window.controller.getActiveScene().name);
        window.currentTask.discoverDevices = true;
        window.currentTask.resolveTopology = false;
        window.currentTask.setIntervalId(window.controller.getMode());
        window.currentTask.setScope(window.controller.getMode());
        window.enableScanTask();
        window.controller.writeData(window.currentTask);
        // Only range scans can be stopped.
        window.stopButton.setDisabled(false);
        window.setDiscoveryEnabled(false);
    }

    /**
     * Sends a task that resolves topology without discovering devices; it takes the monitor flag
     * straight from the checkbox, and enableScanTask() also turns monitoring on when that box is
     * checked.
     */
    static void startTopologyResolution(final SettingsLoginWindow window) {
        window.topologyNote.setMessage("Resolving networking topology ...", 1);
        window.taskId = window.controller.nextId();
        window.currentTask = new DiscoveryTask();
        window.currentTask.id = window.taskId;
        window.currentTask.topologyNodeId = window.controller.getRootNode().id; // from the server node
        window.currentTask.setStartedByUser(window.controller.getActiveScene().name);
        window.currentTask.discoverDevices = false;
        window.currentTask.resolveTopology = true;
        window.currentTask.monitor = window.monitorBox.isChecked();
        window.currentTask.rescan = false;
        window.currentTask.setIntervalId(window.controller.getMode());
        window.currentTask.setScope(window.controller.getMode());
        window.enableScanTask();
        window.controller.writeData(window.currentTask);
        window.setDiscoveryEnabled(false);
    }

    /**
     * Lifts the firmware suspension set in buildDiscoveryView(), moves to step 2 (Finish) and
     * fills the authenticated count as discovered devices minus pending auths: 10 discovered with
     * 3 pending shows 7. Style 1 and focus then move to Finish.
     */
    static void onResolutionFinished(final SettingsLoginWindow window, final DiscoveryTask task) {
        log("resolution finished");
        MainWindow.getInstance().getFirmwareManager().suspended = false;
        window.topologyNote.setMessage("Network topology resolution finished", 2);
        window.tabs.setCurrentStep(2);
        window.authenticatedLabel.setText(String.valueOf(window.controller.getDiscoveredDevices().size() - window.pendingAuths.size()));
        window.scanButton.setStyle(0);
        window.resolveButton.setStyle(0);
        window.finishButton.setStyle(1);
        window.finishButton.requestFocus();
        window.setDiscoveryEnabled(true);
    }

    /**
     * The message depends on whether the task was canceled; the Resolve button's style and state
     * follow whether the controller now has discovered devices.
     */
    static void onScanFinished(final SettingsLoginWindow window, final DiscoveryTask task) {
        log("scan finished");
        if (task.isCanceled()) {
            window.discoveryNote.setMessage("Scan was stopped by user", 2);
        }
        else {
            window.discoveryNote.setMessage("Device discovery scan finished", 2);
        }
        if (window.controller.getDiscoveredDevices().size() > 0) {
            window.scanButton.setStyle(0);
            window.resolveButton.setStyle(1);
            window.resolveButton.setDisabled(false);
        }
        else {
            window.resolveButton.setStyle(0);
            window.resolveButton.setDisabled(true);
        }
        // Null-checked because stopButton exists only after a range panel has been built.
        if (window.stopButton != null) {
            window.stopButton.setDisabled(true);
        }
        window.setDiscoveryEnabled(true);
    }

    /**
     * Replies with an empty credential list and the flag true, clears the pending set and always
     * returns true.
     */
    static boolean skipAuthentication(final SettingsLoginWindow window, final CredentialsSource credentialsSource) {
        window.controller.sendIds(new ArrayList(), credentialsSource.rate, true);
        window.pendingAuths.clear();
        return true;
    }

    /**
     * With useDefaults, every entry gets the server settings' admin user and password. Otherwise
     * it checks the SSH port, user and password, and the first failure shows a warning and returns
     * false with pendingAuths untouched. On success the list is sent with the flag false, the
     * pending set is cleared and true is returned.
     */
    static boolean submitCredentials(final SettingsLoginWindow window, final List entries, final CredentialsSource credentialsSource, final boolean useDefaults) {
        final List auths = new ArrayList<>();
        for (final DeviceEntry entry : (List<DeviceEntry>) entries) {
            auths.add(entry);
        }
        if (useDefaults) {
            final Iterator iterator = auths.iterator();
            while (iterator.hasNext()) {
                final DeviceEntry auth = (DeviceEntry)iterator.next();
                auth.setUsername(window.controller.getSettings().adminUser);
                auth.setPassword(window.controller.getSettings().adminPassword);
            }
        }
        else {
            String message = null;
            // The port must parse as an integer before getInteger() is called below.
            if (!window.sshPortField.isInteger()) {
                message = "Please, enter valid SSH port";
            }
            else if (window.sshUserField.isBlank()) {
                message = "Please, enter SSH user name";
            }
            else if (window.sshPasswordField.isBlank()) {
                message = "Please, enter SSH password";
            }
            if (message != null) {
                Dialog.showWarning(message, window.mainWindow);
                return false;
            }
            final int port = window.sshPortField.getInteger();
            final Iterator iterator = auths.iterator();
            while (iterator.hasNext()) {
                final DeviceEntry auth;
                (auth = (DeviceEntry)iterator.next()).sshPort = port;
                auth.setUsername(window.sshUserField.getText());
                auth.setPassword(window.sshPasswordField.getText());
                auth.setRemembered(window.sshOptionBox.isChecked());
            }
        }
        window.controller.sendIds(auths, credentialsSource.rate, false);
        window.pendingAuths.clear();
        return true;
    }

    /**
     * Lets code outside the class reach the private setLoginEnabled().
     */
    static void applyLoginEnabled(final SettingsLoginWindow window, final boolean enabled) {
        window.setLoginEnabled(enabled);
    }

    /**
     * Writes the profile to the same file name that initialize() reads, using the same 1.
     */
    static void saveSettings(final SettingsLoginWindow window) {
        final File file;
        BinarySerializer.writeObject(file = new File(window.homeDir, "ac_client_settings"), window.settings, 1);
    }
}
