/*
 * Holds one managed device as a tree node: its addressing and firmware data, flag bits, alert
 * count and a per-instance map from column id to Column3, which tables read through getString,
 * getObject and getComparator. That map starts as a copy of the shared defaults built by
 * initDefaultColumns, so that method must run before any Device is constructed. Monitoring values
 * go through a fixed order: bindTo resolves each MonitoredField in children2 to its TaggedField,
 * rebuildItems turns these into Attribute entries in the same order, buildItemMap indexes them by
 * field id, and registerItems or refresh publishes them as columns. Firmware checks compare the
 * firmwareKey string lexicographically against fixed prefixes, and the address methods walk up the
 * parent chain to find inherited override addresses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Device extends HardwareItem {

    /**
     * Raised by raiseAlert and reset by clearAlerts; any nonzero value makes isMonitored true.
     */
    public int alerts = 0;

    /**
     * Maps a column id to its Column3. Every instance gets its own copy of the defaults, and
     * registerItems adds metric columns to it; removeColumnItems drops only Attribute values, so
     * the default columns survive a refresh.
     */
    public transient Map columnValues = new HashMap();
    public Object payload;
    public int status2;
    public long lastSeen;
    private int mode;
    private int rxCount;

    private int txCount;
    private int minCurrent;
    private int minOther;
    private boolean hasActive;
    private boolean hasInactive;
    /**
     * Stays -1 until setIndex assigns a position.
     */
    private int index = -1;
    private boolean pending;
    public int statusCode;
    public List entries;
    public Map entriesByKey;
    /**
     * Shared by all instances and filled only once, by initDefaultColumns.
     */
    private static Map defaultColumnMap;
    private List subItems;
    public Map options = new HashMap();
    public List history;
    public long deadline = -1L;
    public CountedLabel location;

    public String hostName;
    public String sortKey;

    public Device() {
        // Throws NullPointerException if initDefaultColumns has not run yet, because
        // HashMap.putAll rejects a null map.
        columnValues.putAll(defaultColumnMap);
    }

    /**
     * Walks up to the nearest enclosing folder, server or device.
     */
    public final GroupItem findRoot() {
        // The search starts at the parent, so this device itself is never returned, even though
        // the stop types include Device.
        if (parent instanceof GroupItem == false)
            return null;
        GroupItem result = (GroupItem) parent;
        while (!(result instanceof NotPlacedDevicesFolder || result instanceof AirControlServer || result instanceof Device)) {
            result = (GroupItem) result.parent;
        }
        return result;
    }


    @Override
    public final void bindTo(DeviceManager context) {
        super.bindTo(context);
        // Each MonitoredField gets its TaggedField looked up by id. rebuildItems and registerItems
        // read monitoredField.tagged, so bindTo must run before them; with no children2 there is
        // nothing to resolve.
        if (children2 == null) {
            return;
        }
        for (Iterator it = children2.iterator(); it.hasNext();) {
            MonitoredField monitoredField = (MonitoredField) it.next();
            TaggedField field = FieldRegistry.findField(monitoredField.id);
            monitoredField.tagged = field;
        }
    }

    /**
     * Makes one new Attribute per monitored field by copying the field's codec prototype, then
     * sets its device and binds it. The order of entries matches the order of children2, and both
     * buildItemMap and registerItems depend on that match.
     */
    public final void rebuildItems() {
        ArrayList build = new ArrayList();
        for (Iterator it = children2.iterator(); it.hasNext();) {
            MonitoredField monitoredField = (MonitoredField) it.next();
            if (monitoredField.tagged.codec == null) {
                logError((new StringBuilder("oooops monval prototype is null for "))
                        .append(monitoredField.tagged.key).toString());
            }
            Attribute item = monitoredField.tagged.codec.copy();
            item.device = this;
            build.add(item);
            item.bind(monitoredField, this);
        }

        // The list is replaced as a whole, then the id map is rebuilt from it so the two stay
        // consistent.
        entries = build;
        buildItemMap();
    }

    /**
     * Pairs entries and children2 by position, so the i-th entry is keyed by the i-th field's id;
     * if two fields share an id, the later entry replaces the earlier one.
     */
    public final void buildItemMap() {
        HashMap refmap = new HashMap();
        int i = 0;
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Attribute item = (Attribute) it.next();
            refmap.put(((MonitoredField) children2.get(i++)).id, item);
        }

        entriesByKey = refmap;
    }

    /**
     * Removal must come before registration; in the other order the freshly registered Attribute
     * columns would be removed again.
     */
    public final void refresh() {
        removeColumnItems();
        registerItems();
    }

    public final void registerItems() {
        // Counts positions in entries so that children2.get(index) returns the monitored field
        // behind the current entry.
        int index = 0;
        Attribute entry;
        if (entries == null) {
            return; // a device never monitored (or no longer) has no values (moveNode refreshes removed devices)
        }
        for (Iterator it = entries.iterator(); it.hasNext(); index++) {
            entry = (Attribute) it.next();
            TaggedField tagged = entry.context.tagged;
            if (entry instanceof SmoothedAverageMetric) {
                // averaged metrics also expose 5 and 30 minute columns
                columnValues.put(tagged.scopedName("current"), (Column3) entry);
                // The derived five- and thirty-minute metrics are bound to the same monitored
                // field as the averaged entry they wrap.
                MonitoredField monitored = (MonitoredField) children2.get(index);
                FiveMinAverageMetric fiveMin = new FiveMinAverageMetric((SmoothedAverageMetric) entry);
                columnValues.put(tagged.scopedName("5min"), fiveMin);
                fiveMin.bind(monitored, this);
                ThirtyMinAverageMetric thirtyMin = new ThirtyMinAverageMetric((SmoothedAverageMetric) entry);
                columnValues.put(tagged.scopedName("30min"), thirtyMin);
                thirtyMin.bind(monitored, this);
                if (entry instanceof LongTermAverageMetric) {
                    // Long-term metrics also publish a series under the full name of a bytes-total
                    // field on the same interface: the tx total when the metric's kind equals the
                    // tx throughput kind, and the rx total for any other kind.
                    TaggedField lookup = FieldRegistry.findFieldByName(
                            tagged.kind == DeviceFieldRegistry.txThroughputField.kind ? DeviceFieldRegistry.txBytesTotalField.kind
                                    : DeviceFieldRegistry.rxBytesTotalField.kind, tagged.interfaceName);
                    LongTermAverageSeries series = new LongTermAverageSeries(
                            (LongTermAverageMetric) entry, lookup, this);
                    columnValues.put(lookup.getFullName(), series);
                }
                // Averaged entries are published only under their scoped names, not under
                // getFullName.
                continue;
            }
            // Plain entries are keyed by their full field name; a later entry with the same name
            // replaces an earlier one.
            columnValues.put(tagged.getFullName(), entry);
        }

    }

    public final void clearItems() {
        removeColumnItems();
        // With entries null, a later registerItems adds nothing until rebuildItems runs again.
        entries = null;
    }

    private void removeColumnItems() {
        // The keys are copied first because removing entries while iterating the live HashMap key
        // set would throw ConcurrentModificationException.
        HashSet keyset = new HashSet(columnValues.keySet());
        for (Iterator it = keyset.iterator(); it.hasNext();) {
            String key = (String) it.next();
            Column3 column = (Column3) columnValues.get(key);
            // Only values that are Attribute instances are removed; columns of any other type stay
            // in the map.
            if (column instanceof Attribute)
                columnValues.remove(key);
        }
    }


    public Device(String discovery) {
        this();
        // The single argument is stored in priority.
        priority = discovery;
    }

    public Device(String priority, String ip, String ssid) {
        this();
        this.priority = priority;
        this.ip = ip;
        this.ssid = ssid;
    }

    public Device(String priority, String ip, String ssid, String address) {
        this();
        this.priority = priority;
        this.ip = ip;
        this.ssid = ssid;
        host = address;
    }

    /**
     * Creates a device from its MAC address bytes, IP address and firmware version.
     */
    public Device(byte macBytes[], String ipAddress, String firmwareVersion) {
        this();
        mac = NetUtils.macBytesToString(macBytes);
        ip = ipAddress;
        this.firmware = firmwareVersion;
        firmwareKey = Firmware.formatVersion(firmwareVersion);
        if (ipAddress.startsWith("/"))
            ip = ipAddress.substring(1);
    }


    /**
     * Copies every non-null field of the given device that differs from this one and returns true
     * if anything changed. For example, a new ssid with the same firmware returns true.
     * firmwareKey is recomputed together with firmware, the IP is taken only when flag is true and
     * extra is null, and wlanOpMode is copied whenever it differs.
     */
    public final boolean updateFrom(Device device, boolean flag) {
        boolean update = false;
        if (device.firmware != null && !device.firmware.equals(firmware)) {
            firmware = device.firmware;
            firmwareKey = Firmware.formatVersion(device.firmware);
            update = true;
        }
        if (flag && extra == null) {
            if (device.ip != null && !device.ip.equals(ip)) {
                ip = device.ip;
                update = true;
            }
        }
        if (device.ssid != null && !device.ssid.equals(ssid)) {
            ssid = device.ssid;
            update = true;
        }
        if (device.host != null && !device.host.equals(host)) {
            host = device.host;
            update = true;
        }
        if (device.priority != null && !device.priority.equals(priority)) {
            priority = device.priority;
            update = true;
        }
        if (device.platform != null && !device.platform.equals(platform)) {
            platform = device.platform;
            update = true;
        }
        if (device.wlanOpMode != wlanOpMode) {
            wlanOpMode = device.wlanOpMode;
            update = true;
        }
        return update;
    }

    @Override
    public final String getIconPath(String key) {
        return DeviceIcons.smallIconForModel(platform);
    }

    @Override
    public final Column3 getColumn(String key) {
        return (Column3) columnValues.get(key);
    }

    @Override
    public final boolean hasKey(String key) {
        // True only when the key maps to a non-null column.
        boolean res = columnValues.get(key) != null;
        return res;
    }

    /**
     * Returns true on the first field that contains the filter; description is checked last. Every
     * field except ip is lowercased before the test, so the caller must pass a lowercase filter.
     * For example, "roof" matches the host "AP-Roof". status and wlanOpMode must be valid indexes
     * into their label arrays.
     */
    public final boolean matchesFilter(String filter) {
        if (host != null && host.toLowerCase().contains(filter))
            return true;
        if (ip.contains(filter))
            return true;
        if (mac.toLowerCase().contains(filter))
            return true;
        if (ssid != null && ssid.toLowerCase().contains(filter))
            return true;
        if (statusLabels[status].toLowerCase().contains(filter))
            return true;
        if (wlanModeLabels[wlanOpMode].toLowerCase().contains(filter))
            return true;
        if (firmware != null && firmware.toLowerCase().contains(filter))
            return true;
        if (priority != null && priority.toLowerCase().contains(filter))
            return true;
        return description != null && description.toLowerCase().contains(filter);
    }

    @Override
    public final String getString(String key) {
        Column3 column = (Column3) columnValues.get(key);
        // An unknown key, or a column that reports itself unavailable for this device, gives an
        // empty string rather than null.
        return column == null || !column.isAvailable(this) ? "" : column.getDisplayValue(this);
    }

    @Override
    public final Object getObject(String key) {
        // This key is answered before the column map is consulted, with "1" or "0" depending on
        // isFlagA.
        if (key != null && key.equals("SortPropEthernetUplink"))
            return isFlagA() ? ((Object) "1") : ((Object) ("0"));
        Column3 col = (Column3) columnValues.get(key);
        return col != null ? col.getValue(this) : null;
    }

    @Override
    public final Comparator getComparator(String key) {
        Column3 column = getColumn(key);
        return column != null ? column.getComparator(key) : null;
    }

    public final boolean isMonitored() {
        // True for status 3, which is the value setReachable(false) sets, or for any pending
        // alert.
        return status == 3 || alerts != 0;
    }

    public final void raiseAlert() {
        // Marks the device selected as well as counting the alert.
        setSelected(true);
        alerts++;
    }

    public final boolean isLinked() {
        return nickname != null || pending;
    }

    public final boolean isUnlinked() {
        // This is not the exact opposite of isLinked: a device with status 1, no nickname and not
        // pending is neither linked nor unlinked.
        return status != 1 && nickname == null && !pending;
    }

    /**
     * The tests apply in order and the first one that matches decides the result. Version tests
     * are lexicographic String comparisons: "6.1" passes by its prefix, "5.3" passes because it
     * sorts at or after "5.2", "3.5" fails against "3.6", and any key starting with "7" or "8"
     * fails.
     */
    public final boolean isFirmwareSupported() {
        if (firmwareKey == null || platform == null)
            return false;
        if (ProductCatalog.isAirFiber(platform))
            return false;
        if (ProductCatalog.isAirGateway(platform) || ProductCatalog.isFiberStation(platform))
            return true;
        if (firmwareKey.startsWith("7") || firmwareKey.startsWith("8"))
            return false;
        if (firmwareKey.startsWith("6"))
            return true;
        if (firmwareKey.startsWith("5"))
            return firmwareKey.compareTo("5.2") >= 0;
        else
            return firmwareKey.compareTo("3.6") >= 0;
    }

    /**
     * Makes the same test as isFirmwareAtLeast56.
     */
    public final boolean hasModernFirmware() {
        return firmwareKey != null && firmwareKey.compareTo("5.6") >= 0;
    }

    /**
     * Follows the same order as isFirmwareSupported, except that keys starting with "6" or "8"
     * pass and 7.x keys need "7.1.4" or later by string order. For example, "7.2" passes while
     * "7.1.3" does not.
     */
    public final boolean supportsAdvancedFirmware() {
        if (firmwareKey == null || platform == null)
            return false;
        if (ProductCatalog.isAirFiber(platform))
            return firmwareKey.startsWith("3") && firmwareKey.compareTo("3.2") >= 0;
        if (ProductCatalog.isAirGateway(platform) || ProductCatalog.isFiberStation(platform))
            return true;
        if (firmwareKey.startsWith("6") || firmwareKey.startsWith("8"))
            return true;
        if (firmwareKey.startsWith("7"))
            return firmwareKey.compareTo("7.1.4") >= 0;
        if (firmwareKey.startsWith("5"))
            return firmwareKey.compareTo("5.2") >= 0;
        else
            return firmwareKey.compareTo("3.6") >= 0;
    }

    public final boolean hasMinimumFirmware() {
        // firmwareKey must be non-null here, because the later tests call methods on it whenever
        // supportsAdvancedFirmware returns false.
        return supportsAdvancedFirmware() || firmwareKey.compareTo("5.1.0") >= 0 || firmwareKey.startsWith("4");
    }

    /**
     * Runs only once. It copies typeRegistry first and then adds each default column under its
     * getId, so a default column whose id is already in typeRegistry replaces that entry.
     */
    public static void initDefaultColumns() {
        if (defaultColumnMap == null) {
            defaultColumnMap = new HashMap();
            defaultColumnMap.putAll(typeRegistry);
            Column3 column2[] = defaultColumns;
            int i = 0;
            for (int l = column2.length; i < l; i++) {
                Column3 column = column2[i];
                defaultColumnMap.put(column.getId(), column);
            }

        }
    }

    /**
     * The three MemUsageColumn instances differ only in their scope argument; if two columns had
     * the same id, the later one would win in initDefaultColumns.
     */
    private static final Column3 defaultColumns[] = {
            new StatusColumn(),
            new NetModeColumn(),
            new NatColumn(),
            new OperationColumn(),
            new NumNewAlertsColumn(),
            new VisibleMacsColumn(),
            new InterfacesColumn(),
            new MonitoredFieldsColumn(),
            new DetailsColumn(),
            new SshPortColumn(),
            new AlertsColumn(),
            new MembershipTypeColumn(),
            new OverridenServerAddressColumn(),
            new UpstreamIfaceColumn(),
            new DeviceAddedTimeColumn(),
            new MemUsageColumn("current"),
            new MemUsageColumn("5min"),
            new MemUsageColumn("30min") };

    public final int getMode() {
        return mode;
    }

    public final void setMode(int i) {
        mode = i;
    }

    public final int getRxCount() {
        return rxCount;
    }

    public final void setRxCount(int i) {
        rxCount = i;
    }

    public final int getTxCount() {
        return txCount;
    }

    public final void setTxCount(int i) {
        txCount = i;
    }

    public final int getMinCurrent() {
        return minCurrent;
    }

    public final int getMinOther() {
        return minOther;
    }

    public final int getFlags2() {
        return flags2;
    }

    public final void setFlags2(int i) {
        flags2 = i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Device [").append(getName()).append(":  ").append("ip=").append(ip).append(", mac=").append(mac)
                .append(", ssid=").append(ssid).append(" as ").append(wlanOpMode).append(", pr=").append(priority)
                .append(", firmware=").append(firmware).append(", platform=").append(platform).append(", WMODE=")
                .append(wlanOpMode).append(", host=").append(host).append("]");
        return sb.toString();
    }

    public final void computeMinValues() {
        // Both minimums start at 10000000 and keep that value if no field qualifies. For example,
        // intervals of 30 on a flagged field and 60 on an unflagged one give minCurrent 30 and
        // minOther 60.
        minCurrent = 10000000;
        minOther = 10000000;
        for (Iterator it = children2.iterator(); it.hasNext();) {
            MonitoredField m = (MonitoredField) it.next();
            // fields with reporting flag 4 are left out
            if ((m.reportingFlags & 4) != 0)
                continue;
            if (!m.hasFlag())
                minOther = Math.min(m.samplingInterval, minOther);
            else
                minCurrent = Math.min(m.samplingInterval, minCurrent);
        }

    }

    /**
     * Both flags are cleared first. An unlocked device gets only hasInactive; a locked device sets
     * one flag per field depending on hasFlag, so a locked device with no children ends with both
     * flags false.
     */
    public final void computeStatusFlags() {
        hasActive = false;
        hasInactive = false;
        if (isLocked2()) {
            if (children2 != null) {
                for (Iterator it = children2.iterator(); it.hasNext();) {
                    MonitoredField monitored = (MonitoredField) it.next();
                    if (monitored.hasFlag())
                        hasActive = true;
                    else
                        hasInactive = true;
                }

            }
        } else
            hasInactive = true;
    }

    public final boolean hasActive() {
        return hasActive;
    }

    public final boolean hasInactive() {
        return hasInactive;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int i) {
        index = i;
    }


    public final void setPending(boolean flag) {
        pending = flag;
    }

    public final int getMembershipType() {
        // Membership is bit 8 of flagBits, read as 1 when the bit is set and 0 otherwise.
        return (flagBits & 8) != 0 ? 1 : 0;
    }

    public final void setMembershipType(int membershipType) {
        // Only 1 sets the bit; any other value clears it, since -9 is the complement of 8.
        if (membershipType == 1)
            flagBits |= 8;
        else
            flagBits &= -9;
    }

    public final boolean hasMembership() {
        return (flagBits & 8) != 0;
    }

    public final boolean hasParentDevice() {
        // findFlaggedAncestor starts at the node it is called on, so a parent that has bit 8 set
        // counts as well.
        return parent instanceof GroupItem && ((GroupItem) parent).findFlaggedAncestor() != null;
    }

    /**
     * Walks up from the parent and stops before the root. It returns the first device that has the
     * membership bit and either has extra data or has no flagged ancestor, and returns null if the
     * chain leaves GroupItem nodes or reaches the root.
     */
    public final Device findFlaggedParent() {
        Device result = null;
        if (parent instanceof GroupItem == false)
            return null;
        GroupItem current = (GroupItem) parent;
        while (!current.isRoot()) {
            if (current.isDevice()) {
                Device device = (Device) current;
                if (device.hasMembership() && (device.hasExtra() || !device.hasParentDevice()))
                    return device;
            }
            if (current.parent instanceof GroupItem == false)
                return null;
            current = (GroupItem) current.parent;
        }
        return result;
    }

    @Override
    public final Device findFlaggedAncestor() {
        // The walk starts at this node, so a device that has bit 8 set returns itself; the root is
        // never checked.
        Node2 node = this;
        while (node != null && !node.isRoot()) {
            if (node instanceof Device) {
                Device device = (Device) node;
                if ((device.flagBits & 8) != 0)
                    return device;
            }
            node = node.parent;
        }
        return null;
    }

    @Override
    public final boolean isVirtual() {
        return true;
    }

    public final String getLabel() {
        return label3;
    }

    public final void setLabel(String address) {
        label3 = address;
    }

    public final boolean hasOverride() {
        return overrideAddress != null;
    }

    /**
     * Returns the nearest ancestor device that has an override address, excluding this device and
     * the root.
     */
    private Device findOverrideParent() {
        GroupItem current = (GroupItem) parent;
        while (!current.isRoot()) {
            if (current.isDevice()) {
                Device device = (Device) current;
                if (device.overrideAddress != null)
                    return (Device) current;
            }
            if (current.parent instanceof GroupItem == false)
                return null;
            current = (GroupItem) current.parent;
        }
        return null;
    }

    public final boolean matchesAddress(DeviceManager manager, Set allowedAddresses, String address) {
        // Checks run in order: an unreachable device or one with no recorded URL passes; an
        // inherited or own override compares the rebuilt report URL; an explicit address compares
        // directly; otherwise the host of label3 must be allowed and its port text must equal the
        // reporting port in decimal, so 9090 matches only "9090".
        if (!isStatusReachable())
            return true;
        // the report URL is known once this server has told it to the device (it is not stored)
        if (label3 == null)
            return true;
        if (overrideAddress != null || findOverrideParent() != null) {
            DeviceSession session = null;
            // The null session never reaches the last branch of resolveAddress, because when this
            // branch runs an own override, the public host or the parent override returns first.
            String[] resolved = resolveAddress(manager, session);
            String url = DeviceFieldRegistry.buildReportUrl(resolved[0], Integer.valueOf(resolved[1]).intValue());
            return url.equals(label3);
        }
        if (address != null)
            return address.equals(label3);
        String extractedAddress = IoUtil.extractHost(label3);
        String suffix = IoUtil.extractPort(label3);
        if (!allowedAddresses.contains(extractedAddress))
            return false;
        ServerSettings settings = manager.getSettings();
        return String.valueOf(settings.reportingPort).equals(suffix);
    }


    /**
     * Returns {host, port as decimal text}, taken from the first source that applies: the device's
     * own override; the public host with secondaryPort; the nearest ancestor's override; or the
     * scene-state address that matches the session, falling back to the list's first entry, with
     * reportingPort. For example, an overridePort of 8443 gives "8443". The list must not be empty
     * when nothing matches.
     */
    public final String[] resolveAddress(DeviceManager manager, DeviceSession session) {
        ServerSettings state = manager.getSettings();
        if (overrideAddress != null)
            return new String[] {overrideAddress, (new StringBuilder()).append(overridePort).toString() };
        if (state.hasPublicHost())
            return new String[] {state.publicHost, (new StringBuilder()).append(state.secondaryPort).toString() };
        Device parent = findOverrideParent();
        if (parent != null)
            return new String[] {parent.overrideAddress, (new StringBuilder()).append(parent.overridePort).toString() };
        List settings = manager.getSceneStateList();
        String address = NetworkCollector.selectMatchingAddress(session, settings);
        if (address == null)
            address = (String) settings.get(0);
        return new String[] {
                address, (new StringBuilder()).append(state.reportingPort).toString() };
    }

    @Override
    public final boolean isDevice() {
        return true;
    }

    public final boolean isLegacyFirmware() {
        // Devices of these three platform families are never legacy. Otherwise the key must sort
        // below "5" ignoring case, so "4.0" is legacy, "5.0" is not, and a null key is not.
        if (platform != null && (ProductCatalog.isAirGateway(platform) || ProductCatalog.isFiberStation(platform) || ProductCatalog.isAirFiber(platform)))
            return false;
        return firmwareKey != null ? firmwareKey.compareToIgnoreCase("5") < 0 : false;
    }

    public final boolean isFirmwareAtLeast56() {
        return firmwareKey != null && firmwareKey.compareTo("5.6") >= 0;
    }

    public final boolean isFirmwareAtLeast71() {
        // String comparison, so "7.1" and "7.2" pass while "6.9" does not.
        return firmwareKey != null && firmwareKey.compareTo("7.1") >= 0;
    }

    public final boolean isHidden2() {
        return (flagBits & 16) != 0;
    }

    /**
     * Uses bit 16 (0x10); -17 is its complement, so clearing leaves the other bits unchanged.
     */
    public final void setHidden2(boolean hidden) {
        if (hidden)
            flagBits |= 0x10;
        else
            flagBits &= -17;
    }

    public final List getSubItems() {
        return subItems;
    }

    public final void setSubItems(List list) {
        subItems = list;
    }


    // ---- state the server keeps for a managed device (not stored in the node) ----

    public static String defaultAddress = null;

    public String customName;
    public String statusMessage;
    public int stateTime;
    public String operation;
    public String osStatus;
    public String header;
    public int displayOrder;
    public int order;
    public Object interval;
    public int version;
    public Object connection;
    private int flags2;
    /**
     * The report URL that matchesAddress compares; it is set through setLabel.
     */
    private String label3;
    /**
     * Checked first by resolveAddress and inherited by descendant devices through
     * findOverrideParent; overridePort is sent with it.
     */
    public String overrideAddress;
    public int overridePort;
    private boolean upgradePending;
    private int errorCount;
    private int warningCount;
    private String countryCode;
    private List tagIds;
    private int authMode;
    private int deviceType;
    private int discoveryGroupId;
    private int managedTime;
    private int configState;
    private int level;
    private int timeout;
    private String title;
    private boolean binaryProtocol;
    private boolean routerMode;
    private boolean masquerading;
    private boolean positionDirty;
    private boolean manualPosition;
    private List radios;
    private List wlans;
    private List addresses;

    // the SSH credentials as the user entered them
    public String username;
    public String password;
    public boolean authFailed;

    // A device is known by its MAC address (the context indexes devices by name).
    @Override
    public String getName() {
        return mac;
    }

    // as the device list names it (customName carries the progress text of a task's Command)
    @Override
    public String getDisplayName() {
        // The choice is host if it is non-empty, then ip, then mac.
        if (host != null && host.length() != 0) {
            return host;
        }
        return ip != null ? ip : mac;
    }

    // Devices of a stress test carry the simulated MAC prefix.
    public final boolean isSimulated() {
        return mac != null && mac.startsWith(ServerApp.macPrefix);
    }

    // the monitoring subscription travels with the node (HardwareItem flagsM, element 58): a copy the server
    // sends keeps it, so the client takes the heartbeats of the current subscription (SegmentStore2.processHeartbeat)
    public final int getSubscriptionId() {
        return getFlagsM();
    }

    public final void setSubscriptionId(int subscriptionId) {
        setFlagsM(subscriptionId);
    }

    // A task works on the device.
    public final boolean isBusy() {
        return operation != null;
    }

    public final boolean isUpgrading() {
        return upgradePending;
    }

    public final void setUpgradePending(boolean upgradePending) {
        this.upgradePending = upgradePending;
    }

    public final void clearAlerts() {
        alerts = 0;
    }

    public final void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public final void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    // The device is reached over the RMRP binary protocol (UpConnect) instead of SSH; discovery sets it off.
    public final boolean usesBinaryProtocol() {
        return binaryProtocol;
    }

    public final boolean usesCache() {
        // Gives the same result as isOnlineOrOffline.
        return isOnlineOrOffline();
    }

    // Regulatory domains depend on the board and the firmware version.
    public final String getFirmwareCombo() {
        // String concatenation writes a null part as "null", so platform "P" with key "6.1" gives
        // "P_6.1".
        return getPlatform() + "_" + getFirmwareKey();
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final List getTagIds() {
        return tagIds;
    }

    public final void setTagIds(List tagIds) {
        this.tagIds = tagIds;
    }

    public final boolean isConnected() {
        return connection != null;
    }

    public final void setBinaryProtocol(boolean binaryProtocol) {
        this.binaryProtocol = binaryProtocol;
    }

    public final void setNew(boolean isNew) {
        // Passing false leaves status unchanged.
        if (isNew) {
            status = 0;
        }
    }

    public final void setReachable(boolean reachable) {
        // A reachable device gets status 2, an unreachable one status 3.
        status = reachable ? 2 : 3;
    }

    public final void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public final void setDiscoveryGroupId(int discoveryGroupId) {
        this.discoveryGroupId = discoveryGroupId;
    }

    // the time a discovery found it: the Device Added Time column shows it
    public final void setDiscoveryTime(int discoveryTime) {
        setScanTime(discoveryTime);
    }

    public final void setManagedTime(int managedTime) {
        this.managedTime = managedTime;
    }

    public final void setConfigState(int configState) {
        this.configState = configState;
    }

    public final void resetHwInfo() {
        // Clears the temporary label and the country code together.
        clearTempLabel();
        countryCode = null;
    }

    // the last backup's id, crc and time are the node's flagsK, flagsN and flagsL (Server.backupDevice)
    public final void setLastSettingId(int lastSettingId) {
        setFlagsK(lastSettingId);
    }

    public final void setLastSettingValue(int lastSettingValue) {
        setFlagsN(lastSettingValue);
    }

    public final void setLastConfigTime(int lastConfigTime) {
        setFlagsL(lastConfigTime);
    }

    // time of the last configuration backup (ConfigureEvent)
    public final int getLastBackupTime() {
        return getFlagsL();
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final boolean isRouterMode() {
        return routerMode;
    }

    public final void setRouterMode(boolean routerMode) {
        this.routerMode = routerMode;
    }

    public final boolean isMasquerading() {
        return masquerading;
    }

    public final void setMasquerading(boolean masquerading) {
        this.masquerading = masquerading;
    }

    // NAT: a router that masquerades.
    public final boolean isNatEnabled() {
        return routerMode && masquerading;
    }

    public final void setPositionDirty(boolean positionDirty) {
        this.positionDirty = positionDirty;
    }

    public final void setManualPosition(boolean manualPosition) {
        this.manualPosition = manualPosition;
    }

    // The position was set by the user (not from the device's GPS fields).
    public final boolean isPositionUserDefined() {
        return manualPosition;
    }

    public final boolean isPositionLocked() {
        return isLocked();
    }

    public final boolean isFixed() {
        // True only when the position was set by the user and is also locked.
        return manualPosition && isLocked();
    }

    public final boolean hasGpsPosition() {
        // The negation of isInvalid(true).
        return !isInvalid(true);
    }

    public final void setClientMacs(List clientMacs) {
        // Client MACs are stored as the node's peers.
        setPeers(clientMacs);
    }

    public final void setRadios(List radios) {
        this.radios = radios;
    }

    public final void setWlans(List wlans) {
        this.wlans = wlans;
    }

    public final void setAddresses(List addresses) {
        this.addresses = addresses;
    }

    public final void setAthInterface(boolean ath) {
        // An interface that is already set is kept; false changes nothing.
        if (ath) {
            setInterfaceIfNull("ath0");
        }
    }

    // Kept on the web port of the device config when it is not the default one.
    public final boolean hasCustomPort() {
        Integer port = getWebPort();
        // A null port counts as no custom port, and so does 80.
        return port != null && port.intValue() != 80;
    }

    public final boolean isDetached() {
        return parent instanceof NotPlacedDevicesFolder;
    }

    public final boolean isUnmonitored() {
        // Uses the same status value that isUnlinked excludes.
        return status == 1;
    }

    public final boolean isProtected() {
        return isLocked2();
    }

    public final boolean hasCurrentFirmware() {
        return hasModernFirmware();
    }

    public final boolean lacksSpeedTest() {
        // The negation of supportsAdvancedFirmware.
        return !supportsAdvancedFirmware();
    }
}
