package unnamed;

/**
 * Snapshot of the properties of a HardwareItem, written to and read from a
 * binary stream by numbered tags.
 */
public class EntrySnapshot implements BinarySerializable {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Identifier of the entry; tag 1.
     */
    public int id;

    /**
     * Snapshot flags; tag 2.
     */
    public int flags;

    /**
     * Copied from getFirmware(); tag 3.
     */
    public String prefix;

    /**
     * Copied from getIp(); tag 4.
     */
    public String label;

    /**
     * Copied from getSsid(); tag 5.
     */
    public String shortName;

    /**
     * Copied from getHost(); tag 6.
     */
    public String tooltip;

    /**
     * Copied from getLabel2(); tag 7.
     */
    public String caption;

    /**
     * Copied from getRole(); tag 8.
     */
    public int order;

    /**
     * Copied from getPriority(); tag 9.
     */
    public String unit;

    /**
     * Copied from getExtra(); tag 23.
     */
    public String format;

    /**
     * Copied from the nickname field; tag 10.
     */
    public String link;

    /**
     * Copied from getUptime(); tag 12.
     */
    public int width;

    /**
     * Copied from getWebPort(); tag 33.
     */
    public int height;

    /**
     * Copied from getWlanOpMode(); tag 15.
     */
    public int priority;

    /**
     * Copied from getMac(); tag 16.
     */
    public String text;

    /**
     * Copied from the status field; tag 17.
     */
    public int ordinalCode;

    /**
     * Copied from getBaseCount(); tag 18.
     */
    public int span;

    /**
     * Copied from getDescription(); tag 21.
     */
    public String keyword;

    /**
     * Copied from getKind(); tag 27.
     */
    public int kind;

    /**
     * Copied from getInterfaceName(); tag 24.
     */
    public String alias;

    /**
     * Copied from getAddress(); tag 19.
     */
    public String group;

    /**
     * Copied from getPort(); tag 20.
     */
    public int indexInGroup;

    /**
     * X coordinate of the top left point; tag 28.
     */
    public float offsetX;

    /**
     * Y coordinate of the top left point; tag 29.
     */
    public float offsetY;

    /**
     * Copied from getMemTotal(); tag 30.
     */
    public int spacing;

    /**
     * Copied from getAzField(); tag 31.
     */
    public int padding;

    /**
     * Copied from getAdField(); tag 32.
     */
    public int border;

    /**
     * Copied from getAlternateIp(); tag 34.
     */
    public String description;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the EntrySnapshot class.
     */
    public EntrySnapshot() {
    }

    /**
     * Initializes a new instance of the EntrySnapshot class.
     *
     * @param entry Entry to copy.
     * @param snapshotFlags Flag settings.
     */
    public EntrySnapshot(HardwareItem entry, int snapshotFlags) {
        // Field names do not follow the getters they copy. The field comments give the source and
        // stream tag of each.
        this.flags = snapshotFlags;
        this.id = entry.id;
        this.kind = entry.kind;
        this.prefix = entry.getFirmware();
        this.suffix = entry.getFirmwareKey();
        this.label = entry.getIp();
        this.shortName = entry.getSsid();
        this.tooltip = entry.getHost();
        this.unit = entry.getPriority();
        this.order = entry.getRole();
        this.caption = entry.getLabel2();
        this.priority = entry.getWlanOpMode();
        this.text = entry.getMac();
        this.keyword = entry.getDescription();
        this.format = entry.getExtra();
        // X takes the longitude and Y the latitude of the top left point.
        this.offsetX = entry.getTopLeft().longitude;
        this.offsetY = entry.getTopLeft().latitude;
        this.link = entry.nickname;
        this.width = entry.getUptime();
        this.height = entry.getWebPort();
        this.ordinalCode = entry.status;
        this.span = entry.getBaseCount();
        this.group = entry.getAddress();
        this.indexInGroup = entry.getPort();
        this.alias = entry.getInterfaceName();
        this.spacing = entry.getMemTotal();
        this.padding = entry.getAzField();
        this.border = entry.getAdField();
        this.description = entry.getAlternateIp();
    }

    /**
     * Gets a value indicating whether the snapshot contains any copied flags.
     *
     * @return The value indicating whether the snapshot contains any copied flags.
     */
    public final boolean isSet() {
        // Any nonzero flags value counts, whatever bits are set. A snapshot from the no-argument
        // constructor has 0 until read fills it.
        if (flags != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes properties to a binary stream.
     *
     * @param w Binary stream.
     */
    @Override
    public final void write2(BinarySerializer w) {
        // Each field is written under a fixed numeric tag, and read must use the same tag for the
        // same field. Tags are not in field order, and 11, 13, 14, 25 and 26 are not used. If a
        // tag changes, data written under the old tag no longer reaches its field.
        w.writeInt(this.id, 1);
        w.writeInt(this.flags, 2);
        w.writeString(this.prefix, 3);
        w.writeString(this.label, 4);
        w.writeString(this.shortName, 5);
        w.writeString(this.tooltip, 6);
        w.writeString(this.caption, 7);
        w.writeInt(this.order, 8);
        w.writeString(this.unit, 9);
        w.writeString(this.link, 10);
        w.writeInt(this.width, 12);
        w.writeInt(this.priority, 15);
        w.writeString(this.text, 16);
        w.writeInt(this.ordinalCode, 17);
        w.writeInt(this.span, 18);
        w.writeString(this.group, 19);
        w.writeInt(this.indexInGroup, 20);
        w.writeString(this.keyword, 21);
        // suffix is declared at the end of the class but keeps its place in tag order here.
        w.writeString(this.suffix, 22);
        w.writeString(this.format, 23);
        w.writeString(this.alias, 24);
        w.writeInt(this.kind, 27);
        w.writeFloat(this.offsetX, 28);
        w.writeFloat(this.offsetY, 29);
        w.writeInt(this.spacing, 30);
        w.writeInt(this.padding, 31);
        w.writeInt(this.border, 32);
        w.writeInt(this.height, 33);
        w.writeString(this.description, 34);
    }

    /**
     * Reads properties from a binary stream.
     *
     * @param r Binary stream.
     */
    @Override
    public final void read(BinarySerializer r) {
        // Same tags as write2, so the two lists must change together.
        this.id = r.readInt(1);
        this.flags = r.readInt(2);
        this.prefix = r.readString(3);
        this.label = r.readString(4);
        this.shortName = r.readString(5);
        this.tooltip = r.readString(6);
        this.caption = r.readString(7);
        this.order = r.readInt(8);
        this.unit = r.readString(9);
        this.link = r.readString(10);
        this.width = r.readInt(12);
        this.priority = r.readInt(15);
        this.text = r.readString(16);
        this.ordinalCode = r.readInt(17);
        this.span = r.readInt(18);
        this.group = r.readString(19);
        this.indexInGroup = r.readInt(20);
        this.keyword = r.readString(21);
        this.suffix = r.readString(22);
        this.format = r.readString(23);
        this.alias = r.readString(24);
        this.kind = r.readInt(27);
        this.offsetX = r.readFloat(28);
        this.offsetY = r.readFloat(29);
        this.spacing = r.readInt(30);
        this.padding = r.readInt(31);
        this.border = r.readInt(32);
        this.height = r.readInt(33);
        this.description = r.readString(34);
    }

    /**
     * Gets the group and the index in group joined by a colon.
     *
     * @return "group:indexInGroup", or null when no group is set.
     */
    public final String getLocationKey() {
        // Group "a" with indexInGroup 3 gives "a:3". A null group gives null, whatever
        // indexInGroup holds.
        return this.group != null ? this.group + ":" + this.indexInGroup : null;
    }

    //#end_region Public Method

    /******************************************************************************/

    //#region -------------------- Suffix Field --------------------

    /**
     * Copied from getFirmwareKey(); tag 22.
     */
    public String suffix;

    //#end_region

}
