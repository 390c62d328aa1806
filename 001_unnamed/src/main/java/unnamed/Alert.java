package unnamed;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Records one alert raised for a device. The device's address, host, SSID, MAC and WLAN mode are
 * copied when the alert is made, so later changes to the device do not show here.
 */
public class Alert extends Node2
{
    /**
     * Each level value is the index of its name in levelNames: 0 is Error, 1 Warning, 2 Trace. The
     * same values of type choose the icon.
     */
    public static final Integer[] levelValues;
    public static final String[] levelNames;
    public int deviceId;
    protected int type;
    protected String cause;
	protected String ip;
	protected String hostName;
	protected String ap;
	protected int wmode;
	protected String mac;
	protected int timestamp;
	protected String seenByUser;
    
    static {
        levelValues = new Integer[] { 0, 1, 2 };
        levelNames = new String[] { "Error", "Warning", "Trace" };
        new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
    }
    
    /**
     * String fields start empty so that getName, isCause and the comparators can work on a fresh
     * alert. seenByUser stays null, which means not yet seen.
     */
    public Alert() {
        this.ip = "";
        this.hostName = "";
        this.ap = "";
        this.mac = "";
        this.cause = "";
    }
    
    public final boolean isCause(final String anObject) {
        return this.cause.equals(anObject);
    }
    
    /**
     * A null SSID or host becomes an empty string. MAC and IP are stored exactly as the device
     * returns them.
     */
    public Alert(final Device device, final int type, final String cause, final int timestamp) {
        this.ip = "";
        this.hostName = "";
        this.ap = "";
        this.mac = "";
        this.cause = "";
        this.type = type;
        this.cause = cause;
        this.timestamp = timestamp;
        this.deviceId = device.id;
        this.ap = ((device.getSsid() != null) ? device.getSsid() : "");
        this.mac = device.getMac();
        this.ip = device.getIp();
        this.wmode = device.getWlanOpMode();
        this.hostName = ((device.getHost() != null) ? device.getHost() : "");
    }

    @Override
    public final String getTypeName() {
        return "Alert";
    }

    @Override
    public final boolean accepts( final DeviceManager context) {
        return true;
    }
    
    public static Labeler createLevelNamer() {
        return new LevelNamer();
    }

    /**
     * Tags 20 to 29 must stay paired with the same fields in read.
     */
    @Override
    public final void write2( BinarySerializer serializer) {
        super.write2(serializer);
        serializer.writeInt(this.deviceId, 20);
        serializer.writeInt(this.timestamp, 21);
        serializer.writeInt(this.type, 22);
        serializer.writeString(this.ip, 23);
        serializer.writeString(this.hostName, 24);
        serializer.writeString(this.ap, 25);
        serializer.writeString(this.mac, 26);
        serializer.writeString(this.cause, 27);
        serializer.writeString(this.seenByUser, 28);
        serializer.writeInt(this.wmode, 29);
    }
    
    @Override
    public final void read( BinarySerializer serializer) {
        super.read(serializer);
        this.deviceId = serializer.readInt(20);
        this.timestamp = serializer.readInt(21);
        this.type = serializer.readInt(22);
        this.ip = serializer.readString(23);
        this.hostName = serializer.readString(24);
        this.ap = serializer.readString(25);
        this.mac = serializer.readString(26);
        this.cause = serializer.readString(27);
        this.seenByUser = serializer.readString(28);
        this.wmode = serializer.readInt(29);
    }
    
    /**
     * Any non-null value counts as seen, even an empty string.
     */
    public final boolean isSeenByUser() {
        return this.seenByUser != null;
    }
    
    /**
     * Keys with no comparator, such as "cause" and "details", return null.
     */
    @Override
	public final Comparator getComparator(final String s) {
        if (s.equals("nodeName")) {
            return new NodeNameComparator(this);
        }
        if (s.equals("ip")) {
            return new IpComparator2(this);
        }
        if (s.equals("mac")) {
            return new MacComparator2(this);
        }
        if (s.equals("hostName")) {
            return new NameComparator(this);
        }
        if (s.equals("time")) {
            return new OrderComparator(this);
        }
        if (s.equals("type")) {
            return new PositionComparator(this);
        }
        if (s.equals("wmode")) {
            return new CountComparator(this);
        }
        if (s.equals("ap")) {
            return new LabelComparator(this);
        }
        if (s.equals("seenByUser")) {
            return new SeenByUserComparator(this);
        }
        return null;
    }
    
    @Override
    public final String getName() {
        return this.cause + " on " + this.hostName + " " + this.ip + " [" + this.ap + "]";
    }
    
    /**
     * Unknown keys give an empty string, not null.
     */
    @Override
	public final Object getObject( final String s) {
        if (s.equals("nodeName")) {
            return this.getName();
        }
        if (s.equals("cause")) {
            return this.cause;
        }
        if (s.equals("type")) {
            return this.type;
        }
        if (s.equals("ap")) {
            return this.ap;
        }
        if (s.equals("ip")) {
            return this.ip;
        }
        if (s.equals("time")) {
            return this.timestamp;
        }
        if (s.equals("mac")) {
            return this.mac;
        }
        if (s.equals("hostName")) {
            return this.hostName;
        }
        if (s.equals("seenByUser")) {
            return this.seenByUser;
        }
        if (s.equals("details")) {
            // wmode is used as an index into Device.wlanModeLabels, so it must be within that
            // array.
            return "ESSID: " + this.ap + ", WMODE: " + Device.wlanModeLabels[this.wmode] + " on " + TimeUtils.formatDefault(this.timestamp);
        }
        if (s.equals("wmode")) {
            return this.wmode;
        }
        return "";
    }
    
    @Override
    public final String getIconPath(final String s) {
        // The icon depends only on type. The argument is not used.
        switch (this.type) {
            case 0:
                return "artwork/alert_error.png";
            case 1:
                return "artwork/alert_warning.png";
            case 2:
                return "artwork/alert_trace.png";
            default:
                return "UNKNOWN";
        }
    }
    
    public final int getTimestamp() {
        return this.timestamp;
    }
    
    public final String getCause() {
        return this.cause;
    }
    
    /**
     * Passing null marks the alert as unseen again.
     */
    public final void setSeenByUser(final String seenByUser) {
        this.seenByUser = seenByUser;
    }
}
