/*
 * Holds one network device's identity (MAC, IP, host name, firmware, platform), its monitoring
 * status, a bit set of user flags, and the routes, peers and services that relate it to other
 * devices. write2 and read move the persistent fields through a BinarySerializer under numeric
 * tags, on top of the fields the superclass handles. Per-column text and values come from the
 * static typeRegistry of Column3 objects, which initTypeRegistry fills. The display label is
 * cached for several days, with cacheFlags marking where bold text starts and stops. Route queries
 * match this item's transient routes against MAC sets that getKnownMacs builds for the other
 * device.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A hardware network device item.
 */
public class HardwareItem extends GroupItem implements BinarySerializable
{
    /**
     * The MAC address of the device.
     */
    protected String mac;
    protected String platform;
    protected String firmware;
    /**
     * setFirmware derives this from firmware with Firmware.formatVersion, but it is stored and
     * serialized under its own tag, so setFirmwareKey can set it independently of firmware.
     */
    protected String firmwareKey;
    /**
     * The IP address of the device.
     */
    protected String ip;
    protected String interfaceName;
    private String alternateIp;
    /**
     * Numeric form of ip from IpRangeParser.addressToLong. Only bindTo and refreshIpValue update
     * it, so setIp alone leaves it holding the old address.
     */
    public long ipValue;
    /**
     * The host name of the device.
     */
    protected String host;
    protected String ssid = "";
    public String defaultFlag;
    /**
     * flagsB and flagsC share one serialized int, flagsB in the low 16 bits and flagsC in the high
     * 16 bits. Each must fit in 16 bits to come back unchanged after a write and read.
     */
    private int flagsB = 0;
    private int flagsC = 0;
    /**
     * Bit set read by the accessors below: 0x20 trusted, 0x40 hidden, 0x80 blocked, 0x100 locked,
     * 0x200 pinned, 0x400 starred, 0x800 marked, 0x2000 archived. setDefaultFlag overwrites all of
     * these bits at once.
     */
    private int statusBits;
    /**
     * Index into statusLabels. The predicates below treat 2 as online, 3 as offline, 4 as ignored
     * and 5 as deleted.
     */
    public int status = 1;
    /**
     * Status at the last recordStatus call. Its starting value of -1 differs from every status
     * index, so isStatusChanged is true until the first recordStatus.
     */
    protected int savedStatus = -1;
    /**
     * Day number compared with TimeUtils.currentDay in getAge.
     */
    public int lastSeenTime = -1;
    /**
     * Text returned by getDisplayLabel. It is rebuilt once cacheState is no longer ahead of the
     * current day.
     */
    private transient String displayCache;
    /**
     * Character offsets in displayCache where bold styling toggles, starting in non-bold, followed
     * by a -1 terminator. With ten slots, at most nine offsets fit.
     */
    private transient int[] cacheFlags = new int[10];
    /**
     * First day on which the cached label counts as stale. It is 0 until set, so the first
     * getDisplayLabel call rebuilds the label whenever currentDay is not negative.
     */
    private transient int cacheState;
    private String tempLabel;
    
    public String nickname;
    public List children2 = new ArrayList();
    protected String priority;
    public User userInfo;
    public TrafficLimits gatewayInfo;
    private int flagsK;
    private int flagsL;
    private int flagsM;
    
    /**
     * The label and value arrays come in parallel pairs. The label at index i names value i, and
     * each value equals its own index, so a value can index its label array directly.
     */
    public static final String[] directionLabels = { "Down", "Up" };
    public static final Object[] directionValues = { 0, 1 };
    public static final String[] statusLabels = { "new", "not monitored", "online", "offline", "ignored", "deleted" };
    public static final Object[] statusValues = { 0, 1, 2, 3, 4, 5 };
    public static final String[] antennaLabels = { "Not specified", "Internal", "13 dBi 120 Sector 900M",
            "15 dBi 120 Sector 2.4", "16 dBi 90 Sector 2.4", "RocketDish 2GHz 24 dBi", "18 dBi 120 Sector 3.65GHz",
            "19 dBi 120 Sector 5GHz", "20 dBi 90 Sector 5GHz", "17 dBi 90 Sector 5GHz", "16 dBi 120 Sector 5GHz",
            "RocketDish 3GHz 26 dBi", "RocketDish 5GHz 30 dBi", "RocketDish 5GHz 34 dBi", "Custom Antenna" };
    public static final Object[] antennaValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
    public static final String[] modeLabels = { "Bridge", "Router" };
    public static final Object[] modeValues = { 0, 1 };
    public static final String[] natLabels = { "no NAT", "has NAT" };
    public static final Object[] natValues = { 0, 1 };
    public static final String[] roleLabels = { "Regular member", "Gateway" };
    public static final Object[] roleValues = { 0, 1 };
    public static final Object[] wlanModeValues = { 0, 1, 2, 3, 4, 5, 6 };
    public static final String[] wlanModeLabels = { "Auto", "Ad Hoc", "Station", "Access Point", "Repeater",
            "Secondary", "Monitor" };
    /**
     * Mode 3 is "Access Point" in wlanModeLabels. isAccessPoint, isPeerOf and rebuildDisplayCache
     * test for it.
     */
    protected int wlanOpMode = 0;
    protected int role = 0;
    protected String description;
    protected String extra;
    protected int memTotal;
    protected int uptime;
    protected int webPort;
    protected String address;
    protected int port;
    protected String label2;
    private int baseCount;
    /**
     * read replaces this starting object with whatever readValue returns for tag 57.
     */
    private StatsRecord extraInfo = new StatsRecord();
    protected int flagsAd;
    
    /**
     * Only this constructor sets address to Device.defaultAddress. The ip constructor leaves
     * address null, so getAddressWithPort then returns null.
     */
    public HardwareItem()
    {
        setAddress(Device.defaultAddress);
    }
    
    public HardwareItem(String ip)
    {
        this.ip = ip;
    }
    
    /**
     * Writes each field with a numeric tag after the superclass fields. read fetches each value by
     * the same tag, so the tags in the two methods must stay matched, and a new field needs an
     * unused tag in both.
     */
    @Override
    public final void write2(BinarySerializer bs)
    {
        super.write2(bs);
        bs.writeString(priority, 20);
        bs.writeString(mac, 21);
        bs.writeString(platform, 22);
        bs.writeString(host, 26);
        bs.writeString(ip, 27);
        bs.writeString(ssid, 28);
        // Packs two values into one int, for example flagsB 5 and flagsC 2 give 5 | (2 << 16) =
        // 131077.
        bs.writeInt(flagsB | (flagsC << 16), 30);
        bs.writeInt(flagBits, 31);
        // wlanOpMode and role are written with writeShortHeader and read back with readByte, so
        // their values are kept small.
        bs.writeShortHeader(wlanOpMode, 35);
        bs.writeString(firmware, 37);
        bs.writeString(firmwareKey, 53);
        bs.writeShortHeader(role, 25);
        bs.writeString(description, 54);
        bs.writeString(extra, 32);
        bs.writeInt(memTotal, 14);
        bs.writeInt(lastSeenTime, 55);
        bs.writeInt(statusBits, 24);
        bs.writeInt(uptime, 39);
        bs.writeInt(webPort, 40);
        bs.writeString(address, 41);
        bs.writeInt(port, 42);
        bs.writeInt(status, 33);
        bs.writeInt(scanTime, 43);
        // The routes and peers lists are transient and are not written, so after read they stay
        // null until set again.
        bs.writeObject(children2, 44);
        bs.writeObject(services, 36);
        bs.writeObject(gatewayInfo, 38);
        bs.writeString(nickname, 45);
        bs.writeString(interfaceName, 46);
        bs.writeInt(flagsK, 47);
        bs.writeInt(flagsL, 48);
        bs.writeInt(flagsN, 49);
        bs.writeString(label2, 51);
        bs.writeInt(baseCount, 52);
        bs.writeInt(flagsAz, 56);
        bs.writeObject(extraInfo, 57);
        bs.writeInt(flagsM, 58);
        bs.writeInt(flagsAd, 59);
        bs.writeString(alternateIp, 60);
        bs.writeString(tempLabel, 61);
    }
    
    public boolean isVirtual()
    {
        return false;
    }
    
    /**
     * Restores the fields written by write2 under the same tags, after the superclass reads its
     * own part.
     */
    @Override
    public final void read(BinarySerializer bs)
    {
        super.read(bs);
        priority = bs.readString(20);
        mac = bs.readString(21);
        platform = bs.readString(22);
        host = bs.readString(26);
        ip = bs.readString(27);
        ssid = bs.readString(28);
        final int n = bs.readInt(30);
        // Undoes the packing in write2: 131077 gives flagsB 131077 & 0xFFFF = 5 and flagsC 131077
        // >>> 16 = 2.
        flagsB = (n & 0xFFFF);
        flagsC = (n >>> 16 & 0xFFFF);
        flagBits = bs.readInt(31);
        wlanOpMode = bs.readByte(35);
        firmware = bs.readString(37);
        firmwareKey = bs.readString(53);
        role = bs.readByte(25);
        description = bs.readString(54);
        extra = bs.readString(32);
        memTotal = bs.readInt(14);
        lastSeenTime = bs.readInt(55);
        statusBits = bs.readInt(24);
        uptime = bs.readInt(39);
        webPort = bs.readInt(40);
        // A stored port of 0 is read as 80, so a record written with no web port comes back as
        // port 80.
        if (webPort == 0)
        {
            webPort = 80;
        }
        address = bs.readString(41);
        port = bs.readInt(42);
        status = bs.readInt(33);
        scanTime = bs.readInt(43);
        children2 = (List) bs.readValue(44, null);
        services = (List) bs.readValue(36, null);
        gatewayInfo = (TrafficLimits) bs.readValue(38, null);
        nickname = bs.readString(45);
        interfaceName = bs.readString(46);
        flagsK = bs.readInt(47);
        flagsL = bs.readInt(48);
        flagsN = bs.readInt(49);
        label2 = bs.readString(51);
        baseCount = bs.readInt(52);
        flagsAz = bs.readInt(56);
        extraInfo = (StatsRecord) bs.readValue(57, null);
        flagsM = bs.readInt(58);
        flagsAd = bs.readInt(59);
        alternateIp = bs.readString(60);
        tempLabel = bs.readString(61);
    }
    
    /**
     * After the superclass binds to the manager, converts the ip string to ipValue. A null ip
     * leaves ipValue unchanged.
     */
    @Override
    public void bindTo(DeviceManager ctx)
    {
        super.bindTo(ctx);
        if (ip != null)
        {
            ipValue = IpRangeParser.addressToLong(ip);
        }
    }
    
    /**
     * Same conversion as in bindTo. Call it after setIp so that ipValue follows the new address.
     */
    public final void refreshIpValue()
    {
        if (ip != null)
        {
            ipValue = IpRangeParser.addressToLong(ip);
        }
    }
    
    /**
     * The returned WlanModeFormatter maps a mode number to its entry in wlanModeLabels, for
     * example 3 to "Access Point".
     */
    public static Labeler createFormatter()
    {
        return new WlanModeFormatter();
    }
    
    /**
     * Gets the label to be displayed, rebuilding the cached label when it is stale.
     */
    @Override
    public final String getDisplayLabel()
    {
        // The cache is stale once currentDay reaches cacheState. A non-null description is used as
        // the label with no bold ranges, but cacheState is not advanced on that path, so the check
        // passes again on every call.
        if (this.cacheState <= TimeUtils.currentDay)
        {
            if (description != null)
            {
                final int[] cv = cacheFlags;
                cv[0] = -1;
                displayCache = description;
            }
            else
            {
                rebuildDisplayCache();
            }
        }
        return displayCache;
    }
    
    /**
     * Setting cacheState to 0 makes the next getDisplayLabel rebuild the label, as long as
     * currentDay is not negative.
     */
    public final void resetCache()
    {
        cacheState = 0;
    }
    
    /**
     * Returns the live array that rebuildDisplayCache and getDisplayLabel overwrite, so callers
     * should read it right after getDisplayLabel.
     */
    public final int[] getCacheFlags()
    {
        return cacheFlags;
    }
    
    public final void setPriority(final String priority)
    {
        this.priority = priority;
    }
    
    /**
     * Builds the label from the user's detail views by joining each view's prefix, its column text
     * from getString and its suffix, and records the bold toggle offsets in cacheFlags. Without a
     * user it shows "USER_NOT_LOGGED_IN" and does not advance cacheState, so it tries again on the
     * next call.
     */
    public final void rebuildDisplayCache()
    {
        final User ui = userInfo;
        if (ui == null)
        {
            displayCache = "USER_NOT_LOGGED_IN";
            final int[] cv = cacheFlags;
            cv[0] = -1;
            return;
        }
        // Access point devices (mode 3) use the user's mainDetails list; all other modes use
        // secondaryDetails.
        final List labels = (List) ((wlanOpMode == 3) ? ui.mainDetails : ui.secondaryDetails);
        final StringBuilder sb = new StringBuilder();
        boolean b = false;
        int n = 0;
        for (final PrefixSuffixPropView view : (List<PrefixSuffixPropView>) labels)
        {
            final PrefixSuffixPropView pv = view;
            final boolean styleBold = pv.isStyleBold();
            if (styleBold != b)
            {
                // Keeps the last slot free for the -1 terminator. After nine toggles further
                // offsets are dropped, although b still flips.
                if (n < this.cacheFlags.length - 1)
                {
                    this.cacheFlags[n++] = sb.length();
                }
                b = !b;
            }
            sb.append(pv.prefix);
            final String label = this.getString(pv.propExpr);
            sb.append(label);
            sb.append(pv.suffix);
        }
        this.cacheFlags[n] = -1;
        this.displayCache = sb.toString();
        // The result stays cached for three days: built on day 100, it is reused on days 100 to
        // 102 and rebuilt on day 103.
        this.cacheState = TimeUtils.currentDay + 3;
    }
    
    /**
     * Finds the Column3 registered under the id and returns its display text, or "" for an unknown
     * id. typeRegistry must already be filled by initTypeRegistry, or the get call throws a
     * NullPointerException.
     */
    @Override
    public String getString(final String column)
    {
        final Column3 propView = (Column3) typeRegistry.get(column);
        if (propView != null)
        {
            return propView.getDisplayValue(this);
        }
        return "";
    }
    
    /**
     * Same lookup as getString, but returns the column's raw value, or null for an unknown id.
     */
    @Override
    public Object getObject(final String column)
    {
        final Column3 propView = (Column3) typeRegistry.get(column);
        if (propView != null)
        {
            return propView.getValue(this);
        }
        return null;
    }
    
    /**
     * Calls equals on this item's ip, so ip must be non-null. A null argument gives false.
     */
    public final boolean matchesIp(final String ip2)
    {
        return this.ip.equals(ip2);
    }
    
    public final boolean matchesMac(final String mac)
    {
        return this.mac.equals(mac);
    }
    
    public final String getPriority()
    {
        return this.priority;
    }
    
    public final void setPriority2(final String priority2)
    {
        priority = priority2;
    }
    
    public final String getMac()
    {
        return this.mac;
    }
    
    public final void setMac(final String mac)
    {
        this.mac = mac;
    }
    
    public final String getHost()
    {
        return host;
    }
    
    public final void setHost(final String host)
    {
        this.host = host;
    }
    
    public final String getLabel2()
    {
        return label;
    }
    
    public final void setLabel2(final String label2)
    {
        this.label = label2;
    }
    
    public final String getIp()
    {
        return this.ip;
    }
    
    public final void setIp(final String ip)
    {
        this.ip = ip;
    }
    
    public final String getAlternateIp()
    {
        return alternateIp;
    }
    
    public final void setAlternateIp(final String alternateIp)
    {
        this.alternateIp = alternateIp;
    }
    
    /**
     * Prefers alternateIp unless RadioConfigHelper.isBlank reports it blank, in which case it
     * falls back to ip.
     */
    public final String getEffectiveIp()
    {
        return (RadioConfigHelper.isBlank(this.alternateIp) ? this.ip : this.alternateIp);
    }
    
    public final String getSsid()
    {
        return ssid;
    }
    
    public final void setSsid(final String ssid)
    {
        this.ssid = ssid;
    }
    
    public final int getWlanOpMode()
    {
        return wlanOpMode;
    }
    
    public final void setWlanOpMode(final int wlanOpMode)
    {
        this.wlanOpMode = wlanOpMode;
    }
    
    public final boolean isAccessPoint()
    {
        return wlanOpMode == 3;
    }
    
    public final String getExtra()
    {
        return extra;
    }
    
    public final void setExtra(final String extra)
    {
        this.extra = extra;
    }
    
    public final boolean hasExtra()
    {
        return extra != null;
    }
    
    public final String getFirmware()
    {
        return firmware;
    }
    
    /**
     * A null firmware leaves the previous firmwareKey in place, since the key is only recomputed
     * for non-null input.
     */
    public final void setFirmware(final String firmware)
    {
        this.firmware = firmware;
        if (firmware != null)
        {
            this.firmwareKey = Firmware.formatVersion(firmware);
        }
    }
    
    public final String getFirmwareKey()
    {
        return firmwareKey;
    }
    
    public final void setFirmwareKey(final String firmwareKey)
    {
        this.firmwareKey = firmwareKey;
    }
    
    public final String getPlatform()
    {
        return platform;
    }
    
    public final void setPlatform(final String platform)
    {
        this.platform = platform;
    }
    
    public final int getRole()
    {
        return role;
    }
    
    public final void setRole(final int role)
    {
        this.role = role;
    }
    
    public final String getDescription()
    {
        return description;
    }
    
    public final void setDescription(final String description)
    {
        this.description = description;
    }
    
    public final int getMemTotal()
    {
        return memTotal;
    }
    
    public final void setMemTotal(final int memTotal)
    {
        this.memTotal = memTotal;
    }
    
    public final boolean isOnline()
    {
        return this.status == 2;
    }
    
    /**
     * Status 4 or 5, the ignored and deleted entries of statusLabels.
     */
    public final boolean isIgnoredOrDeleted()
    {
        return this.status == 4 || this.status == 5;
    }
    
    public final boolean isDeleted()
    {
        return this.status == 5;
    }
    
    public final boolean isIgnored()
    {
        return this.status == 4;
    }
    
    /**
     * Returns true if the device is online or offline.
     */
    public final boolean isOnlineOrOffline()
    {
        return this.status == 2 || this.status == 3;
    }
    
    /**
     * Same test as isOnlineOrOffline: status 2 or 3.
     */
    public final boolean isStatusReachable()
    {
        return this.status == 2 || this.status == 3;
    }
    
    public final boolean isNew()
    {
        return status == 1;
    }
    
    /**
     * Checks if the item is new or not monitored.
     */
    public final boolean isNewOrNotMonitored()
    {
        return status == 1 || status == 0;
    }
    
    public final boolean isOffline()
    {
        return status == 3;
    }
    
    public final int getScanTime()
    {
        return this.scanTime;
    }
    
    public final void setScanTime(final int scanTime)
    {
        this.scanTime = scanTime;
    }
    
    public final boolean hasNickname()
    {
        return this.nickname != null;
    }
    
    public final boolean hasGatewayInfo()
    {
        return gatewayInfo != null;
    }
    
    /**
     * Replaces the whole statusBits value, so it resets every flag held there, including trusted,
     * hidden, blocked, locked, pinned, starred, marked and archived.
     */
    public final void setDefaultFlag(final int n)
    {
        statusBits = n;
    }
    
    /**
     * Autoboxes the int field into an Integer; getWebPort does the same.
     */
    public final Integer getUptime()
    {
        return uptime;
    }
    
    public final void setUptime(final int uptime)
    {
        this.uptime = uptime;
    }
    
    public final Integer getWebPort()
    {
        return this.webPort;
    }
    
    public final void setWebPort(final int n)
    {
        this.webPort = n;
    }
    
    /**
     * Paired with recordStatus: record after handling a change, and this stays false until status
     * is assigned a different value.
     */
    public final boolean isStatusChanged()
    {
        return this.savedStatus != this.status;
    }
    
    public final void recordStatus()
    {
        this.savedStatus = this.status;
    }
    
    /**
     * Treats -1 as matching any saved status. Any other value must equal savedStatus exactly.
     */
    public final boolean matchesSavedStatus(final int n)
    {
        return n == -1 || n == this.savedStatus;
    }
    
    public final String getAddressWithPort()
    {
        return (this.address != null) ? (this.address + ':' + this.port) : null;
    }
    
    public final String getAddress()
    {
        return this.address;
    }
    
    public final void setAddress(final String address)
    {
        this.address = address;
    }
    
    public final int getPort()
    {
        return port;
    }
    
    public final void setPort(final int port)
    {
        this.port = port;
    }
    
    public final int getBaseCount()
    {
        return baseCount;
    }
    
    public final void setBaseCount(final int baseCount)
    {
        this.baseCount = baseCount;
    }
    
    public final String getInterfaceName()
    {
        return this.interfaceName;
    }
    
    public final int getFlagsK()
    {
        return this.flagsK;
    }
    
    public final boolean hasFlagsK()
    {
        return this.flagsK != 0;
    }
    
    public final void setFlagsK(final int flags)
    {
        this.flagsK = flags;
    }
    
    public final int getFlagsL()
    {
        return this.flagsL;
    }
    
    public final boolean matchesFlagsM(final int n)
    {
        return this.flagsM == n;
    }
    
    public final void setFlagsL(final int flagsL)
    {
        this.flagsL = flagsL;
    }
    
    public final int getFlagsN()
    {
        return this.flagsN;
    }
    
    public final void setFlagsN(final int flagsN)
    {
        this.flagsN = flagsN;
    }
    
    /**
     * Checks if the interface name matches the specified one.
     */
    public final boolean matchesInterface(final String a)
    {
        // Returns false when either side is null, including when both are null.
        return a != null && this.interfaceName != null && a.equals(this.interfaceName);
    }
    
    /**
     * Sets the name only if none is stored yet; once a name is set, later calls have no effect.
     */
    public final void setInterfaceIfNull(final String interfaceName)
    {
        if (this.interfaceName == null)
        {
            this.interfaceName = interfaceName;
        }
    }
    
    /**
     * Linear scan that returns the first service in list order whose name equals the argument, or
     * null when services is null or nothing matches.
     */
    public final NetInterface findServiceByName(final String a)
    {
        if (services != null)
        {
            for (final NetInterface ni : (List<NetInterface>) services)
            {
                final NetInterface service = ni;
                if (service.name.equals(a))
                {
                    return service;
                }
            }
        }
        return null;
    }
    
    public final void setRoutes(final List routes)
    {
        this.routes = routes;
    }
    
    public final List getServices()
    {
        return services;
    }
    
    /**
     * Gets the service, if any, whose MAC address equals the specified one, or null if not found.
     */
    public final NetInterface findServiceByLabel(final String ip)
    {
        // services must be non-null here, since it is iterated without a check. Services with a
        // null mac are skipped.
        for (final NetInterface ni : (List<NetInterface>) services)
        {
            final NetInterface interface2 = ni;
            if (interface2.mac != null && interface2.mac.equals(ip))
            {
                return interface2;
            }
        }
        return null;
    }
    
    public final void setServices(final List services)
    {
        this.services = services;
    }
    
    /**
     * Returns the number of days since `lastSeenTime`.
     */
    public final int getAge()
    {
        // For example, currentDay 200 and lastSeenTime 195 give 5. The starting value of -1 gives
        // currentDay + 1.
        return TimeUtils.currentDay - this.lastSeenTime;
    }
    
    /**
     * Gets the signal strength, or 0 if not set.
     */
    public final int getSignalStrength()
    {
        // Reads the value through the registered column for the signal field's key. A null result
        // becomes 0, and a non-Integer value would fail the cast.
        final Integer n = (Integer) getObject(DeviceFieldRegistry.signalField.key);
        return (n != null) ? n : 0;
    }
    
    public final String getStatusLabel()
    {
        // Indexes statusLabels directly, so a status outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return statusLabels[status];
    }
    
    public final void setInterfaceName(final String interfaceName)
    {
        this.interfaceName = interfaceName;
    }
    
    public final boolean isAthInterface()
    {
        // Prefix test on the interface name; a null name gives false.
        return this.interfaceName != null && this.interfaceName.startsWith("ath");
    }
    
    public final boolean isLocked2()
    {
        return (statusBits & 0x100) != 0x0;
    }
    
    public final String getTempLabel()
    {
        return this.tempLabel;
    }
    
    public final void setTempLabel(final String tempLabel)
    {
        this.tempLabel = tempLabel;
    }
    
    public final void clearTempLabel()
    {
        this.tempLabel = null;
    }
    
    /**
     * Sets or clears bit 0x100. Clearing ANDs with its complement, for example 0x340 becomes
     * 0x240. The other flag setters below follow the same pattern with their own bits.
     */
    public final void setLocked(final boolean b)
    {
        if (b)
        {
            statusBits |= 0x100;
        }
        else
        {
            statusBits &= 0xFFFFFEFF;
        }
    }
    
    /**
     * True for any parent that is not a NotPlacedDevicesFolder, including a null parent, because
     * instanceof is false for null.
     */
    public final boolean isNotLinked()
    {
        return !(parent instanceof NotPlacedDevicesFolder);
    }
    
    public final boolean isHidden()
    {
        return (statusBits & 0x40) != 0x0;
    }
    
    public final boolean isPinned()
    {
        return (statusBits & 0x200) != 0x0;
    }
    
    public final void setPinned(final boolean b)
    {
        if (b)
        {
            statusBits |= 0x200;
        }
        else
        {
            statusBits &= 0xFFFFFDFF;
        }
    }
    
    public final boolean isStarred()
    {
        return (statusBits & 0x400) != 0x0;
    }
    
    public final void markMarked(final boolean b)
    {
        statusBits |= 0x800;
    }
    
    public final boolean isMarked()
    {
        return (statusBits & 0x800) != 0x0;
    }
    
    public final boolean isArchived()
    {
        return (statusBits & 0x2000) != 0x0;
    }
    
    public final void setArchived(final boolean b)
    {
        if (b)
        {
            statusBits |= 0x2000;
        }
        else
        {
            statusBits &= 0xFFFFDFFF;
        }
    }
    
    public final void setStarred(final boolean b)
    {
        if (b)
        {
            statusBits |= 0x400;
        }
        else
        {
            statusBits &= 0xFFFFFBFF;
        }
    }
    
    public final void setHidden(final boolean enabled)
    {
        if (enabled)
        {
            this.statusBits |= 0x40;
        }
        else
        {
            this.statusBits &= 0xFFFFFFBF;
        }
    }
    
    public final boolean isTrusted()
    {
        return (statusBits & 0x20) != 0x0;
    }
    
    public final void setTrusted(final boolean enabled)
    {
        if (enabled)
        {
            this.statusBits |= 0x20;
        }
        else
        {
            this.statusBits &= 0xFFFFFFDF;
        }
    }
    
    public final boolean isBlocked()
    {
        return (statusBits & 0x80) != 0x0;
    }
    
    public final void setBlocked(final boolean b)
    {
        if (b)
        {
            statusBits |= 0x80;
        }
        else
        {
            statusBits &= 0xFFFFFF7F;
        }
    }
    
    public final int getAzField()
    {
        return flagsAz;
    }
    
    public final void setAzField(final int flagsAz)
    {
        this.flagsAz = flagsAz;
    }
    
    public final int getFlagsM()
    {
        return this.flagsM;
    }
    
    public final void setFlagsM(final int flagsM)
    {
        this.flagsM = flagsM;
    }
    
    public final int getAdField()
    {
        return flagsAd;
    }
    
    public final void setAdField(final int flagsAd)
    {
        this.flagsAd = flagsAd;
    }
    
    public final List getRoutes()
    {
        return routes;
    }
    
    /**
     * Built once from the own MAC and the service MACs, then cached.
     */
    public final Set getKnownMacs()
    {
        // Nothing in this class resets knownMacs, so later changes to mac or services are not
        // reflected in the returned set.
        if (knownMacs == null)
        {
            this.knownMacs = new HashSet();
            if (mac != null)
            {
                this.knownMacs.add(mac);
            }
            if (services != null)
            {
                for (final NetInterface current : (List<NetInterface>) services)
                {
                    final NetInterface ni = current;
                    if (ni.mac != null)
                    {
                        this.knownMacs.add(ni.mac);
                    }
                }
            }
        }
        return this.knownMacs;
    }
    
    /**
     * True as soon as any route's MAC is in the set. A null routes list gives false.
     */
    public final boolean hasNeighbourIn(final Set set)
    {
        if (routes == null)
        {
            return false;
        }
        
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (set.contains(m.mac))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matches the device by identity (==), not equals, and returns the interface name of the first
     * matching route, or null.
     */
    public final String findRouteTo(final Device device)
    {
        if (routes == null)
        {
            return null;
        }
        for (final VisibleMac m2 : (List<VisibleMac>) routes)
        {
            final VisibleMac m = m2;
            if (m.device == device)
            {
                return m.interfaceName;
            }
        }
        return null;
    }
    
    /**
     * Counts distinct interface names among routes whose MAC is in the set. For example, routes
     * (m1, eth0), (m2, eth0) and (m3, ath0) with all three MACs in the set give 2. A null
     * interface name counts as one entry.
     */
    public final int countMatchesIn(final Set set)
    {
        final Set required = new HashSet();
        if (routes == null)
        {
            return 0;
        }
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (set.contains(m.mac))
            {
                required.add(m.interfaceName);
            }
        }
        return required.size();
    }
    
    /**
     * @return true if the item has a route to the specified peer through an interface other than its own.
     */
    public final boolean hasOtherRoute(final HardwareItem peer)
    {
        // Needs this item's own interfaceName. It matches the peer by identity and ignores routes
        // with a null interface name or one equal to this item's own.
        if (interfaceName == null)
        {
            return false;
        }
        if (routes == null)
        {
            return false;
        }
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (m.device == peer)
            {
                if (m.interfaceName != null && !m.interfaceName.equals(interfaceName))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final List getPeers()
    {
        return peers;
    }
    
    /**
     * The peer's MAC must be in the peers list, and a peer in access point mode (3) never counts.
     */
    public final boolean isPeerOf(final HardwareItem p)
    {
        return peers != null && p.wlanOpMode != 3 && peers.contains(p.mac);
    }
    
    public final void setPeers(final List peers)
    {
        this.peers = peers;
    }
    
    /**
     * Checks if device has a non-local route to the specified other device.
     * 
     * @see #findLinkedRoute(HardwareItem)
     */
    public final boolean hasUnlinkedRoute(final HardwareItem target)
    {
        // Checks the target's MACs from getKnownMacs, which also fills the target's cache the
        // first time. Only routes with isLocal false count.
        if (routes == null)
        {
            return false;
        }
        final Set macs = target.getKnownMacs();
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (!m.isLocal && macs.contains(m.mac))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Finds a local route to the specified other device.
     * 
     * @see #hasUnlinkedRoute(HardwareItem)
     */
    public final VisibleMac findLinkedRoute(final HardwareItem target)
    {
        // Returns the first route in list order with isLocal set whose MAC the target knows, or
        // null.
        if (routes == null)
        {
            return null;
        }
        final Set macs = target.getKnownMacs();
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (m.isLocal && macs.contains(m.mac))
            {
                return m;
            }
        }
        return null;
    }
    
    /**
     * Same test as findLinkedRoute, returning whether a match exists instead of the route.
     */
    public final boolean hasLinkedRoute(final HardwareItem target)
    {
        if (routes == null)
        {
            return false;
        }
        final Set macs = target.getKnownMacs();
        for (final VisibleMac visibleMac : (List<VisibleMac>) routes)
        {
            final VisibleMac m = visibleMac;
            if (m.isLocal && macs.contains(m.mac))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String toString()
    {
        return new StringBuilder().append("HardwareItem [ip=").append(this.ip).append(", mac=").append(this.mac)
                .append(", ssid=").append(this.ssid).append(" as ").append(this.wlanOpMode).append(", pr=")
                .append(priority).append(", firmware=").append(this.firmware).append(", WMODE=").append(wlanOpMode)
                .append(", host=").append(this.host).append(",id = ").append(this.id).append("]").toString();
    }
    
    /**
     * Fills the map only on the first call, keyed by each column's getId. If two columns shared an
     * id, the later one in deviceTypes would replace the earlier.
     */
    public static void initTypeRegistry()
    {
        if (typeRegistry == null)
        {
            typeRegistry = new HashMap();
            for (final Column3 column3 : deviceTypes)
            {
                final Column3 propView = column3;
                HardwareItem.typeRegistry.put(propView.getId(), propView);
            }
        }
    }
    
    private static final Column3[] deviceTypes;
    
    static
    {
        (new Object[1])[0] = 0;
        (new String[1])[0] = "Router";
        // Columns registered by initTypeRegistry. A column missing from this array cannot be
        // reached through getString or getObject.
        deviceTypes = new Column3[] { new IpColumn(), new DeviceTagColumn(), new DescriptionColumn(), new MacColumn(),
                new TypeColumn(), new HostnameColumn(), new FirmwareColumn(), new FwVersionColumn(),
                new PlatformColumn(), new WlanOpModeColumn(), new UplinkTypeColumn(), new MemTotalColumn(),
                new EssidColumn(), new ProductColumn(), new AddedByColumn(), new TopologyBranchColumn(),
                new LastContactTimeColumn(), new WebUiPortColumn() };
    }
    
    /**
     * Shared by all instances. It is null until initTypeRegistry runs.
     */
    protected static Map typeRegistry;
    protected int flagBits = 0;
    private int wlanCaps = 0;
    /**
     * Package-private so that columns and comparators in this package can read it. Serialized
     * under tag 43.
     */
    int scanTime;
    /**
     * List of NetInterface entries. It is serialized, and getKnownMacs adds their MACs.
     */
    protected List services;
    /**
     * List of VisibleMac entries used by the route queries. It is transient and not written by
     * write2, so it must be set again with setRoutes.
     */
    protected transient List routes;
    private int flagsAz;
    /**
     * Cache filled by getKnownMacs on its first call.
     */
    private Set knownMacs;
    /**
     * Holds MACs that isPeerOf searches. It is transient and not serialized.
     */
    private transient List peers;
    private int flagsN;
}
