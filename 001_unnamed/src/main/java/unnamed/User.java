/*
 * Represents an account in the node tree: name, email, role, login session count, a permission
 * bitmask and the per-user table and detail layouts used to show devices. initDefaults builds the
 * default layouts and one live view, and write2 and read persist everything under tags 20 to 45.
 * Only the role id is stored, so bindTo must resolve role after loading. Removal, permission and
 * admin checks read the bound role, while getObject and getString feed list columns keyed by names
 * such as "email" or "numSessions".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends Node2 {
    /**
     * Starts as "" rather than null; setName, the String constructor and read replace it.
     */
    public String name = "";
    /**
     * Free-form per-user settings, reached through getAttributeValue, getAttributeOr and
     * setAttribute and persisted under tag 21.
     */
    public Map attributes = new HashMap();
    /**
     * mainDetails, secondaryDetails, currentDetails and averageDetails are short per-device label
     * layouts; the other row lists hold table columns and detail-panel rows built by initDefaults.
     */
    public List mainDetails;
    public List secondaryDetails;
    public List summaryRows;
    private List compactRows;
    public List detailRows;
    public List shortDetailRows;
    public List trafficRows;
    public List averageDetails;
    private List currentDetails;
    /**
     * Derived from sessionCount by updateSessions: true exactly when the count is non-zero.
     */
    public boolean loggedIn;
    public int sessionCount;
    public int viewMode;
    public int pageSize = 50;
    /**
     * Bitmask tested by canView (0x1), canEdit (0x2), canModify (0x4) and canManage (0x8); the
     * default 1 grants only the view bit.
     */
    public int permissionBits = 1;
    /**
     * Starts as "" so EmailComparator can call compareToIgnoreCase on it; a null email as the
     * receiver would throw NullPointerException.
     */
    public String email = "";
    public int columnCount;
    /**
     * roleId is the persisted link; role is the resolved node, filled in by bindTo or replaceRole
     * and never written by write2.
     */
    public int roleId;
    public UserRole role;
    /**
     * Built by initDefaults with one SettingsRecord and persisted under tag 25.
     */
    public List liveViews;
    /**
     * Carried through write2 and read under tag 40; nothing in this class adds to it.
     */
    private List sessionHistory;
    /**
     * Set to -1 while initDefaults builds the lists and to 0 once it finishes; persisted under tag
     * 23.
     */
    private int initState;
    /**
     * Stamped by updateSessions on each login; 0 means no login recorded, which getString shows as
     * "".
     */
    private int loggedInTime;
    private int lastActiveTime;
    private String extraInfo;
    
    static {
        String[] viewModeNames = {"Standard", "Old UI (dark)", "Old UI (bright)"};
        Object[] viewModeValues = {0, 1, 2};
    }
    
    /**
     * Leaves every layout list null; initDefaults or read must run before they are used.
     */
    public User() {
    }
    
    public final boolean hasAdminPrivileges() {
        // role must be bound first; a null role throws NullPointerException here.
        return this.role.hasFullAccess();
    }
    
    @Override
    public final boolean accepts(final DeviceManager context) {
        return true;
    }
    
    @Override
    public final String getRemoveError(final DeviceManager context) {
        // Looks for any other user whose role has full access; each other user's role must be
        // bound, because hasFullAccess is called on it until one matches.
        final List nodes = ((DeviceManager)context).getUsers();
        boolean b = false;
        for (final User user : (List<User>) nodes) {
            if (user.id != super.id && user.role.hasFullAccess()) {
                b = true;
                break;
            }
        }
        // The checks run in a fixed order and the first match wins, so a logged-in user is refused
        // before the count and admin checks. Example: users A (full access) and B (not); removing
        // B finds A and returns null, removing A finds no other admin and returns the last-admin
        // message. Null means removal is allowed.
        if (this.loggedIn) {
            return "Cannot remove user while he/she is still logged in";
        }
        if (nodes.size() == 1) {
            return "Cannot remove last user";
        }
        if (!b) {
            return "Cannot remove last user with administrative privileges";
        }
        return null;
    }
    
    @Override
    public final boolean hasPermission(final int n, final DeviceManager context) {
        final User activeScene = ((DeviceManager)context).getActiveScene();
        // Request code 2 on oneself is always allowed and code 3 on oneself is always refused;
        // every other case depends on the active user's role having canManageUsers. Example: an
        // active user with canManageUsers asking code 3 about its own entry still gets false.
        return (n == 2 && activeScene.id == super.id) || ((n != 3 || activeScene.id != super.id) && activeScene.role.canManageUsers);
    }
    
    /**
     * Appends the default table columns in display order, each with a field key and width; only
     * the IP column gets sortOrder 1, and the signal, airMAX quality and capacity columns are
     * bound to interface "ath0" and the "current" series.
     */
    private static void addSummaryRows(final List list) {
        list.add(new SortableColumn(DeviceFieldRegistry.statusField.key, 100));
        list.add(new SortableColumn(DeviceFieldRegistry.hostnameField.key, 170));
        final SortableColumn sortableColumn = new SortableColumn(DeviceFieldRegistry.ipField.key, 92);
        sortableColumn.sortOrder = 1;
        list.add(sortableColumn);
        list.add(new SortableColumn(DeviceFieldRegistry.fwVersionField.key, 100));
        list.add(new SortableColumn(DeviceFieldRegistry.wlanOpModeField.key, 85));
        list.add(new SortableColumn(DeviceFieldRegistry.essidField.key, 100));
        final SortableColumn signalColumn = new SortableColumn(DeviceFieldRegistry.signalField.key, "ath0", "current", 140);
        signalColumn.customName = "Signal Strength";
        list.add(signalColumn);
        final SortableColumn amqColumn = new SortableColumn(DeviceFieldRegistry.amqField.key, "ath0", "current", 140);
        amqColumn.customName = "airMAX Quality";
        list.add(amqColumn);
        final SortableColumn amcColumn = new SortableColumn(DeviceFieldRegistry.amcField.key, "ath0", "current", 140);
        amcColumn.customName = "airMAX Capacity";
        list.add(amcColumn);
        final SortableColumn ccqColumn = new SortableColumn(DeviceFieldRegistry.ccqField.key, 35);
        ccqColumn.customName = "CCQ";
        list.add(ccqColumn);
        final SortableColumn frequencyColumn = new SortableColumn(DeviceFieldRegistry.frequencyField.key, 100);
        frequencyColumn.customName = "Frequency";
        list.add(frequencyColumn);
        list.add(new SortableColumn(DeviceFieldRegistry.uptimeField.key, 100));
        final SortableColumn connectionTimeColumn = new SortableColumn(DeviceFieldRegistry.wlanUpTimeField.key, 100);
        connectionTimeColumn.customName = "Connection Time";
        list.add(connectionTimeColumn);
        list.add(new SortableColumn(DeviceFieldRegistry.macField.key, 100));
        list.add(new SortableColumn(DeviceFieldRegistry.productField.key, 100));
        list.add(new SortableColumn(DeviceFieldRegistry.lastContactField.key, 120));
        list.add(new SortableColumn(DeviceFieldRegistry.membershipTypeField.key, 120));
        list.add(new SortableColumn(DeviceFieldRegistry.deviceAddedTimeField.key, 120));
        list.add(new SortableColumn(DeviceFieldRegistry.descriptionField.key, 200));
        list.add(new SortableColumn(DeviceFieldRegistry.operationField.key, 350));
    }
    
    /**
     * Builds the detail-panel rows; "[None]" entries carry only a title and split the list into a
     * device summary, current statistics and 30-minute averages. b picks the variant: true adds a
     * connected-clients row, false a connection-time row, in the same position after uptime.
     */
    private static void addDetailRows(final List list, final boolean b) {
        list.add(new ViewTypePropView("[None]", null, null, "Device Summary", 1));
        final ViewTypePropView hostnameView = new ViewTypePropView(DeviceFieldRegistry.hostnameField.key, null, null, "", 0);
        hostnameView.style = 1;
        list.add(hostnameView);
        final ViewTypePropView essidView = new ViewTypePropView(DeviceFieldRegistry.essidField.key, null, null, "", 0);
        essidView.style = 1;
        list.add(essidView);
        list.add(new ViewTypePropView(DeviceFieldRegistry.ipField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.netModeField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.wlanOpModeField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afOpModeField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.membershipTypeField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.productField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.macField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.fwVersionField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.descriptionField.key, null, null, "", 0));
        final ViewTypePropView statusView = new ViewTypePropView(DeviceFieldRegistry.statusField.key, null, null, "Status: ", 1);
        statusView.style = 1;
        list.add(statusView);
        list.add(new ViewTypePropView(DeviceFieldRegistry.numNewAlertsField.key, null, null, "Unchecked Alerts", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.uptimeField.key, null, null, "Uptime", 0));
        if (!b) {
            list.add(new ViewTypePropView(DeviceFieldRegistry.wlanUpTimeField.key, "ath0", null, "Connection Time", 0));
        }
        if (b) {
            list.add(new ViewTypePropView(DeviceFieldRegistry.numClientsField.key, null, null, "Connected Clients", 0));
        }
        list.add(new ViewTypePropView(DeviceFieldRegistry.frequencyField.key, "ath0", null, "Frequency", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.lastContactField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afLinkStateField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afDuplexField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxModRateField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxPowerField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.remoteMacField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.remoteIpField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxFreqField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afRxFreqField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxChanBwField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afRxChanBwField.key, null, null, "", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.txBytesTotalField.key, "ath0", null, "TX Total", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.rxBytesTotalField.key, "ath0", null, "RX Total", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.lanSpeedField.key, "eth0", null, "LAN Speed", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.operationField.key, null, null, "Current Operation", 0));
        // The two statistics groups list the same fields in the same order and differ in the
        // series argument, "current" versus "30min", except that TX rate, RX rate and memory usage
        // take null in the current group.
        list.add(new ViewTypePropView("[None]", null, null, "Current Statistics", 1));
        list.add(new ViewTypePropView(DeviceFieldRegistry.signalField.key, "ath0", "current", "Signal Strength", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.noiseFloorField.key, "ath0", "current", "Noise Floor", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.ccqField.key, "ath0", "current", "CCQ", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.txThroughputField.key, "ath0", "current", "TX Throughput", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.rxThroughputField.key, "ath0", "current", "RX Throughput", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.txRateField.key, "ath0", null, "TX Rate", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.rxRateField.key, "ath0", null, "RX Rate", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.amqField.key, null, "current", "airMAX Quality", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.amcField.key, null, "current", "airMAX Capacity", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.memUsageField.key, null, null, "Memory Usage", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.loadAvgField.key, null, "current", "CPU Load Average", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afRxCapacityField.key, null, "current", "RX Capacity Average", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxCapacityField.key, null, "current", "TX Capacity Average", 0));
        list.add(new ViewTypePropView("[None]", null, null, "Average Statistics for the Last 30min.", 1));
        list.add(new ViewTypePropView(DeviceFieldRegistry.signalField.key, "ath0", "30min", "Signal Strength", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.noiseFloorField.key, "ath0", "30min", "Noise Floor", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.ccqField.key, "ath0", "30min", "CCQ", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.txThroughputField.key, "ath0", "30min", "TX Throughput", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.rxThroughputField.key, "ath0", "30min", "RX Throughput", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.txRateField.key, "ath0", "30min", "TX Rate", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.rxRateField.key, "ath0", "30min", "RX Rate", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.amqField.key, null, "30min", "airMAX Quality", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.amcField.key, null, "30min", "airMAX Capacity", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.memUsageField.key, null, "30min", "Memory Usage", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.loadAvgField.key, null, "30min", "CPU Load Average", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afRxCapacityField.key, null, "30min", "RX Capacity Average", 0));
        list.add(new ViewTypePropView(DeviceFieldRegistry.afTxCapacityField.key, null, "30min", "TX Capacity Average", 0));
    }
    
    /**
     * Produces a one-line label: the IP value, then the ESSID wrapped in " (" and ")".
     */
    private static void addBasicRows(final List list) {
        list.add(new PrefixSuffixPropView("", DeviceFieldRegistry.ipField.key, null, null, ""));
        list.add(new PrefixSuffixPropView(" (", DeviceFieldRegistry.essidField.key, null, null, ")"));
    }
    
    /**
     * Builds a compact traffic strip headed by the device tag; b adds a signal-strength span right
     * after the tag, which initDefaults uses for currentDetails but not for averageDetails.
     */
    private static void addTrafficRows(final List list, final boolean b) {
        list.add(new SpanPropView(DeviceFieldRegistry.deviceTagField.key, null, null, "", 2));
        if (b) {
            list.add(new SpanPropView(DeviceFieldRegistry.signalField.key, "ath0", "current", "S", 0));
        }
        list.add(new SpanPropView(DeviceFieldRegistry.txThroughputField.key, "ath0", "current", "TX", 2));
        list.add(new SpanPropView(DeviceFieldRegistry.rxThroughputField.key, "ath0", "current", "RX", 0));
        list.add(new SpanPropView(DeviceFieldRegistry.rxRateField.key, "ath0", "current", "RX", 0));
        list.add(new SpanPropView(DeviceFieldRegistry.txRateField.key, "ath0", "current", "RX", 0));
        list.add(new SpanPropView(DeviceFieldRegistry.wlanLatencyField.key, "ath0", "current", "Latency", 0));
    }
    
    @Override
    public final void initDefaults() {
        this.summaryRows = new ArrayList();
        addSummaryRows(this.summaryRows);
        this.compactRows = new ArrayList();
        addSummaryRows(this.compactRows);
        this.detailRows = new ArrayList();
        addDetailRows(this.detailRows, true);
        this.shortDetailRows = new ArrayList();
        addDetailRows(this.shortDetailRows, false);
        this.trafficRows = new ArrayList();
        final List trafficRows = this.trafficRows;
        // Traffic panel: a device-count header, throughput and byte totals, then a "[None]" header
        // before the average rows; every row is bound to "ath0".
        final TrafficRow deviceCountItem = new TrafficRow("[Device Count]", "ath0", null, 1, "Traffic:", 1);
        deviceCountItem.style = 1;
        trafficRows.add(deviceCountItem);
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.txThroughputField.key, "ath0", null, 0, "TX Throughput", 0));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.rxThroughputField.key, "ath0", null, 0, "RX Throughput", 0));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.txBytesTotalField.key, "ath0", null, 1, "TX Total", 0));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.rxBytesTotalField.key, "ath0", null, 1, "RX Total", 0));
        trafficRows.add(new TrafficRow("[None]", "ath0", null, 1, "State Averages:", 1));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.signalField.key, "ath0", null, 0, "Signal Strength", 0));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.uptimeField.key, "ath0", null, 0, "Uptime", 0));
        trafficRows.add(new TrafficRow(DeviceFieldRegistry.ccqField.key, "ath0", null, 0, "CCQ", 0));
        this.mainDetails = new ArrayList();
        addBasicRows(this.mainDetails);
        this.secondaryDetails = new ArrayList();
        addBasicRows(this.secondaryDetails);
        this.currentDetails = new ArrayList();
        addTrafficRows(this.currentDetails, true);
        this.averageDetails = new ArrayList();
        addTrafficRows(this.averageDetails, false);
        // initState stays -1 while the defaults are being built and becomes 0 at the end.
        this.initState = -1;
        this.columnCount = 1;
        // A freshly initialised user counts as having no sessions and not being logged in.
        this.sessionCount = 0;
        this.loggedIn = false;
        this.liveViews = new ArrayList();
        // The loop body runs once, creating a single live view that holds one area named "Area #1"
        // and is stamped with the current time as its priority.
        for (int i = 1; i <= 1; ++i) {
            final SettingsRecord settingsRecord = new SettingsRecord();
            settingsRecord.priority = TimeUtils.timestampNow();
            settingsRecord.setFlagged(false);
            settingsRecord.title = "Live #" + 1;
            final StoredRecord area = new StoredRecord("Area #1");
            // Creates the item list only if the new record does not already have one, then adds
            // the area.
            if (settingsRecord.items == null) {
                settingsRecord.items = new ArrayList();
            }
            settingsRecord.items.add(area);
            this.liveViews.add(settingsRecord);
        }
        this.initState = 0;
    }
    
    // The user edited himself: take the role of the saved copy.
    public final void replaceRole(final Node2 edited) {
        // Copies both fields so the persisted id and the bound node stay in step; edited must be a
        // User or the cast throws ClassCastException.
        this.roleId = ((User) edited).roleId;
        this.role = ((User) edited).role;
    }

    public final void updateSessions(final boolean b) {
        // A login adds one session and a logout removes one; the count is clamped at 0. Example:
        // count 0 with b false gives -1, clamped to 0, so loggedIn becomes false.
        this.sessionCount += (b ? 1 : -1);
        if (this.sessionCount < 0) {
            this.sessionCount = 0;
        }
        if (b) {
            // Only a login updates loggedInTime; a logout keeps the last login time that getString
            // shows for "loggedInOn".
            this.loggedInTime = TimeUtils.timestampNow();
        }
        this.loggedIn = (this.sessionCount != 0);
    }
    
    /**
     * Sets only the name; like the no-argument constructor it leaves the layout lists null until
     * initDefaults or read.
     */
    public User(final String name) {
        this.name = name;
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
        // Superclass fields go first, then this class's fields under tags 20 to 45; read must use
        // the same tags.
        super.write2(binarySerializer);
        binarySerializer.writeString(this.name, 20);
        binarySerializer.writeObject(this.attributes, 21);
        binarySerializer.writeInt(this.roleId, 22);
        binarySerializer.writeInt(this.initState, 23);
        binarySerializer.writeString(this.email, 24);
        binarySerializer.writeObject(this.liveViews, 25);
        binarySerializer.writeObject(this.mainDetails, 26);
        binarySerializer.writeObject(this.secondaryDetails, 27);
        binarySerializer.writeObject(this.summaryRows, 28);
        binarySerializer.writeObject(this.compactRows, 29);
        binarySerializer.writeObject(this.detailRows, 30);
        binarySerializer.writeObject(this.shortDetailRows, 31);
        binarySerializer.writeObject(this.trafficRows, 32);
        binarySerializer.writeBoolean(this.loggedIn, 33);
        binarySerializer.writeInt(this.columnCount, 34);
        binarySerializer.writeInt(this.loggedInTime, 35);
        binarySerializer.writeInt(this.sessionCount, 36);
        // Tag 37 is written as null and read back and discarded, keeping that slot occupied.
        binarySerializer.writeObject(null, 37);
        binarySerializer.writeObject(this.averageDetails, 38);
        binarySerializer.writeObject(this.currentDetails, 39);
        binarySerializer.writeObject(this.sessionHistory, 40);
        binarySerializer.writeInt(this.viewMode, 41);
        binarySerializer.writeInt(this.pageSize, 42);
        binarySerializer.writeInt(this.permissionBits, 43);
        // lastActiveTime is stored as a long and narrowed back to int by read.
        binarySerializer.writeLong(this.lastActiveTime, 44);
        binarySerializer.writeString(this.extraInfo, 45);
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
        // Restores the tags in the same order as write2; role stays unset until bindTo resolves
        // roleId.
        super.read(binarySerializer);
        this.name = binarySerializer.readString(20);
        this.attributes = (Map)binarySerializer.readValue(21, null);
        this.roleId = binarySerializer.readInt(22);
        this.initState = binarySerializer.readInt(23);
        this.email = binarySerializer.readString(24);
        this.liveViews = (List)binarySerializer.readValue(25, null);
        this.mainDetails = (List)binarySerializer.readValue(26, null);
        this.secondaryDetails = (List)binarySerializer.readValue(27, null);
        this.summaryRows = (List)binarySerializer.readValue(28, null);
        this.compactRows = (List)binarySerializer.readValue(29, null);
        this.detailRows = (List)binarySerializer.readValue(30, null);
        this.shortDetailRows = (List)binarySerializer.readValue(31, null);
        this.trafficRows = (List)binarySerializer.readValue(32, null);
        this.loggedIn = binarySerializer.readBoolean(33);
        this.columnCount = binarySerializer.readInt(34);
        this.loggedInTime = binarySerializer.readInt(35);
        this.sessionCount = binarySerializer.readInt(36);
        binarySerializer.readValue(37, null);
        this.averageDetails = (List)binarySerializer.readValue(38, null);
        this.currentDetails = (List)binarySerializer.readValue(39, null);
        this.sessionHistory = (List)binarySerializer.readValue(40, null);
        this.viewMode = binarySerializer.readInt(41);
        this.pageSize = binarySerializer.readInt(42);
        this.permissionBits = binarySerializer.readInt(43);
        this.lastActiveTime = (int) binarySerializer.readLong(44);
        this.extraInfo = binarySerializer.readString(45);
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final void setName(final String name) {
        this.name = name;
    }
    
    @Override
    public final Comparator getComparator(final String s) {
        if (s.equals("roleName")) {
            return new RoleIdComparator(this);
        }
        if (s.equals("nodeName")) {
            return new NameComparator3(this);
        }
        if (s.equals("email")) {
            return new EmailComparator(this);
        }
        return null;
    }
    
    @Override
    public final void bindTo(final DeviceManager context) {
        // The node with id roleId is cast to UserRole, so a node of another type throws
        // ClassCastException; this must run after read because role is not persisted.
        this.role = (UserRole)context.getNode(this.roleId);
    }
    
    @Override
    public final Object getObject(final String s) {
        // "roleName" yields the bound role's nodeName, or "" while role is null; both "loggedInOn"
        // and "loggedIn" return the Boolean login flag here, while getString formats a time for
        // "loggedInOn".
        if (s.equals("roleName")) {
            if (this.role != null) {
                return this.role.nodeName;
            }
            return "";
        }
        else {
            if (s.equals("email")) {
                return this.email;
            }
            if (s.equals("loggedInOn")) {
                return this.loggedIn;
            }
            if (s.equals("numSessions")) {
                return this.sessionCount;
            }
            if (s.equals("loggedIn")) {
                return this.loggedIn;
            }
            // Keys not handled here fall through to the superclass lookup.
            return super.getObject(s);
        }
    }
    
    @Override
    public final String getString(final String s) {
        // Text forms for list cells: zero sessions, no recorded login time and a logged-out user
        // all show as "" rather than 0 or "No"; other keys go to the superclass.
        if (s.equals("numSessions")) {
            if (this.sessionCount != 0) {
                return new StringBuilder().append(this.sessionCount).toString();
            }
            return "";
        }
        else {
            if (s.equals("loggedInOn")) {
                if (this.loggedInTime != 0) {
                    return TimeUtils.format(this.loggedInTime, TimeUtils.DATE_TIME_FORMAT);
                }
                return "";
            }
            else {
                if (s.equals("loggedIn")) {
                    if (this.loggedIn) {
                        return "Yes";
                    }
                    return "";
                }
                else {
                    return super.getString(s);
                }
            }
        }
    }
    
    @Override
    public final boolean isEditable() {
        return true;
    }
    
    @Override
    public final String getTypeName() {
        return "User";
    }
    
    @Override
    public final String getIconPath(final String s) {
        return "artwork/user.png";
    }
    
    public final Object getAttributeValue(final String s) {
        return this.attributes.get(s);
    }
    
    /**
     * Returns o when the key is missing or mapped to null, since both make get return null.
     */
    public final Object getAttributeOr(final String s, final Object o) {
        final Object value;
        if ((value = this.attributes.get(s)) != null) {
            return value;
        }
        return o;
    }
    
    public final void setAttribute(final String s, final Object o) {
        this.attributes.put(s, o);
    }
    
    public final List getCurrentDetails() {
        // Created lazily as an empty list; it is not filled with the traffic rows initDefaults
        // would add.
        if (this.currentDetails == null) {
            this.currentDetails = new ArrayList();
        }
        return this.currentDetails;
    }
    
    /**
     * Each can* method tests one bit of permissionBits; with the default value 1, canView is true
     * and the others false.
     */
    public final boolean canView() {
        return (this.permissionBits & 0x1) != 0x0;
    }
    
    public final boolean canEdit() {
        return (this.permissionBits & 0x2) != 0x0;
    }
    
    public final boolean canManage() {
        return (this.permissionBits & 0x8) != 0x0;
    }
    
    public final boolean canModify() {
        // Besides answering, this stores the 0x4 bit in the static MainWindow.tableViewEnabled, so
        // each call changes global state to match whichever user was checked last.
        MainWindow.tableViewEnabled = (this.permissionBits & 0x4) != 0x0;
        return (this.permissionBits & 0x4) != 0x0;
    }
}
