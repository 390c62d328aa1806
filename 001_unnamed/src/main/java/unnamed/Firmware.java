/*
 * Represents one firmware image as a leaf tree node that holds its name, file path, file name,
 * uploader, add time and size. It saves these as tagged fields and exposes them by key for display
 * and sorting. formatVersion turns a file-style name into readable version text, and bindTo splits
 * the same name into major version, minor version, build number and build date. Those four parsed
 * fields are never written by write2, so a new instance filled by read keeps their defaults until
 * bindTo runs. getObject, getString and getComparator share one set of keys, in which "date" means
 * the build date.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Firmware extends Node2 {
    /**
     * Dot-separated named groups: a product prefix, an optional architecture, 'v' with major and
     * minor, an optional patch, an optional '-' suffix, a revision, a six-digit date stamp and a
     * four-digit time stamp.
     */
    private static Pattern versionPattern = Pattern.compile("(?<PP>[a-zA-Z0-9]+)(?:\\.(?<ARCH>[a-zA-Z0-9]+))?\\.v(?<MAJOR>[0-9]+)\\.(?<MINOR>[0-9]+)(?:\\.(?<PATCH>[0-9]+))?(?:-(?<PREFIX>[a-zA-Z0-9-_]+))?\\.(?<REVISION>[0-9]+)\\.(?<DATE>[0-9]{6})\\.(?<TIME>[0-9]{4})");
    protected String name;
    private String filePath;
    protected String fileName;
    protected String version;
    /**
     * majorVersion, minorVersion, buildNo and buildDate are set only by bindTo and are not
     * serialized.
     */
    protected String majorVersion;
    protected int minorVersion;
    protected int buildNo;
    protected int buildDate;
    protected int addedDate;
    protected String addedByUser;
    protected int size;
    
    public Firmware() {
    }
    
    @Override
    public final Object getObject(final String name) {
        // Int fields come back boxed as Integer, and "date" returns buildDate; any key not listed
        // here goes to Node2.
        if (name.equals("name")) {
            return this.name;
        }
        if (name.equals("version")) {
            return this.version;
        }
        if (name.equals("fileName")) {
            return this.fileName;
        }
        if (name.equals("addedByUser")) {
            return this.addedByUser;
        }
        if (name.equals("addedDate")) {
            return this.addedDate;
        }
        if (name.equals("majorVersion")) {
            return this.majorVersion;
        }
        if (name.equals("minorVersion")) {
            return this.minorVersion;
        }
        if (name.equals("buildNo")) {
            return this.buildNo;
        }
        if (name.equals("date")) {
            return this.buildDate;
        }
        if (name.equals("size")) {
            return this.size;
        }
        return super.getObject(name);
    }
    
    @Override
    public final String getString(final String s) {
        String s2;
        if (s.equals("addedDate")) {
            s2 = TimeUtils.format(this.addedDate, TimeUtils.MINUTE_FORMAT);
        }
        else if (s.equals("size")) {
            // Integer division truncates, so a size of 1536 shows as "1 KB" and any size under
            // 1024 shows as "0 KB".
            s2 = this.size / 1024 + " KB";
        }
        else {
            s2 = super.getString(s);
        }
        return s2;
    }
    
    public Firmware(final String name) {
        this.name = name;
    }
    
    // Splits the name after 'v' into major version, minor version, build number and yyMMdd build date.
    @Override
    public final void bindTo(final DeviceManager context) {
        // Resetting first means that a name which fails to parse leaves zeros and an empty major
        // version, not values from an earlier name.
        this.buildNo = 0;
        this.buildDate = 0;
        this.majorVersion = "";
        this.minorVersion = 0;
        int i;
        final int length = i = this.name.length();
        int counter = 0;
        // This finds the first 'v' anywhere in the name, even one inside the product prefix.
        while (counter != length && this.name.charAt(counter) != 'v') {
            ++counter;
        }
        // This steps past the 'v'; a name with no 'v' gives length + 1 here and returns with the
        // reset values.
        if (++counter > i) {
            return;
        }
        i = counter;
        // The major version runs to the next '.'; if there is none, or the '.' is the last
        // character, the check below returns with majorVersion still empty.
        while (counter != length && this.name.charAt(counter) != '.') {
            ++counter;
        }
        if (++counter >= length) {
            return;
        }
        // Worked example: for "AB.v6.1.3" the 'v' is at index 3, the major version is "6", and the
        // remaining "1.3" gives minorVersion 1 and buildNo 3, while buildDate stays 0.
        this.majorVersion = this.name.substring(i, counter - 1);
        final String substring = this.name.substring(counter);
        StringTokenizer stringTokenizer;
        // Tokens split on both '.' and '-', so a suffix such as "-rc" becomes its own token. A
        // token that fails to parse is still consumed, so each later field still reads its own
        // position.
        if ((stringTokenizer = new StringTokenizer(substring, ".-")).hasMoreTokens()) {
            try {
                this.minorVersion = Integer.valueOf(stringTokenizer.nextToken());
            }
            catch (Throwable t) {}
        }
        if (stringTokenizer.hasMoreTokens()) {
            try {
                this.buildNo = Integer.valueOf(stringTokenizer.nextToken());
            }
            catch (NumberFormatException ex) {}
        }
        if (stringTokenizer.hasMoreTokens()) {
            try {
                // The third token is parsed as yyMMdd and converted by TimeUtils; any failure
                // leaves buildDate at 0.
                this.buildDate = TimeUtils.toTimestamp(new SimpleDateFormat("yyMMdd").parse(stringTokenizer.nextToken()));
            }
            catch (Throwable t2) {}
        }
    }
    
    @Override
    public final Comparator getComparator(final String s) {
        Comparator<Firmware> comparator;
        // Returns null for keys it does not know, so callers need a fallback. Each comparator
        // ignores the Firmware passed to it and casts both of its arguments to Firmware.
        if (s.equals("name") || s.equals("nodeName")) {
            comparator = new NameComparator2(this);
        }
        else if (s.equals("fileName")) {
            comparator = new FileNameComparator(this);
        }
        else if (s.equals("version")) {
            comparator = new VersionComparator(this);
        }
        else if (s.equals("size")) {
            comparator = new SizeComparator(this);
        }
        else if (s.equals("addedDate")) {
            comparator = new AddedDateComparator(this);
        }
        else if (s.equals("addedByUser")) {
            comparator = new AddedByUserComparator(this);
        }
        else if (s.equals("majorVersion")) {
            comparator = new MajorVersionComparator(this);
        }
        else if (s.equals("minorVersion")) {
            comparator = new MinorVersionComparator(this);
        }
        else if (s.equals("buildNo")) {
            comparator = new BuildNoComparator(this);
        }
        else if (s.equals("date")) {
            comparator = new BuildDateComparator(this);
        }
        else {
            comparator = null;
        }
        return comparator;
    }
    
    public static boolean isHidden() {
        return false;
    }
    
    @Override
    public final boolean accepts(final DeviceManager context) {
        // A Firmware node takes part in accepts but can hold no children.
        return true;
    }
    
    @Override
    public final boolean canContain(final Node2 node2) {
        return false;
    }
    
    @Override
    public final void write2(final BinarySerializer binarySerializer) {
        // Tags 1 to 7 must stay paired with those in read, and the superclass fields come first in
        // both.
        super.write2(binarySerializer);
        binarySerializer.writeString(this.name, 1);
        binarySerializer.writeString(this.filePath, 2);
        binarySerializer.writeString(this.fileName, 3);
        binarySerializer.writeString(this.version, 4);
        binarySerializer.writeString(this.addedByUser, 5);
        binarySerializer.writeInt(this.addedDate, 6);
        binarySerializer.writeInt(this.size, 7);
    }
    
    @Override
    public final void read(final BinarySerializer binarySerializer) {
        super.read(binarySerializer);
        this.name = binarySerializer.readString(1);
        this.filePath = binarySerializer.readString(2);
        this.fileName = binarySerializer.readString(3);
        this.version = binarySerializer.readString(4);
        this.addedByUser = binarySerializer.readString(5);
        this.addedDate = binarySerializer.readInt(6);
        this.size = binarySerializer.readInt(7);
    }
    
    @Override
    public final String getTypeName() {
        return "Firmware";
    }
    
    public final String getRawName() {
        return this.name;
    }
    
    /**
     * Use this instead of setName when version must follow a new name, because setName leaves
     * version unchanged.
     */
    public final void setNameAndVersion(final String s) {
        this.name = s;
        this.version = formatVersion(s);
    }
    
    // Builds "MAJOR.MINOR[.PATCH][-PREFIX].REVISION (PP)" from a firmware file name.
    public static String formatVersion(final String s) {
        final StringBuilder sb = new StringBuilder();
        final Matcher matcher;
        // find searches anywhere in the text, so a surrounding path or extension does not block a
        // match; when nothing matches, the empty string is returned.
        if ((matcher = Firmware.versionPattern.matcher(s)).find()) {
            // A name beginning "AB.CD.v6.1.3-rc.42" and followed by the date and time stamps
            // yields "6.1.3-rc.42 (AB)"; the architecture, date and time are dropped.
            sb.append(group("MAJOR", matcher)).append('.');
            sb.append(group("MINOR", matcher));
            final String group = group("PATCH", matcher);
            if (group != null && !group.isEmpty()) {
                sb.append('.').append(group);
            }
            final String group2 = group("PREFIX", matcher);
            if (group2 != null && !group2.isEmpty()) {
                sb.append('-').append(group2);
            }
            // Adds the dot before REVISION unless the builder already ends with one.
            if (sb.charAt(sb.length() - 1) != '.') {
                sb.append('.');
            }
            sb.append(group("REVISION", matcher));
            sb.append(" (").append(group("PP", matcher)).append(')');
        }
        return sb.toString();
    }
    
    /**
     * Optional groups that did not match come back null, and formatVersion checks for that; if the
     * lookup throws, the empty string is used instead.
     */
    private static String group(final String name, final Matcher matcher) {
        String group;
        try {
            group = matcher.group(name);
        }
        catch (Exception ex) {
            group = "";
        }
        return group;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getFilePath() {
        return this.filePath;
    }
    
    public final void setFilePath(final String filePath) {
        this.filePath = filePath;
    }
    
    @Override
    public final String getIconPath(final String s) {
        return "artwork/firmware.png";
    }
    
    public final String getMajorVersion() {
        return this.majorVersion;
    }
    
    public final int getMinorVersion() {
        return this.minorVersion;
    }
    
    public final int getBuildNo() {
        return this.buildNo;
    }
    
    public final int getBuildDate() {
        return this.buildDate;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final String getFileName() {
        return this.fileName;
    }
    
    public final void setFileName(final String fileName) {
        this.fileName = fileName;
    }
    
    public final void setAddedDate(final int addedDate) {
        this.addedDate = addedDate;
    }
    
    public final String getAddedByUser() {
        return this.addedByUser;
    }
    
    public final void setAddedByUser(final String addedByUser) {
        this.addedByUser = addedByUser;
    }
    
    public final void setSize(final int size) {
        this.size = size;
    }
    
    public final String getProductPrefix() {
        // Returns the text before the first '.'; the name must contain a dot, because indexOf
        // returns -1 otherwise and substring then throws.
        return this.name.substring(0, this.name.indexOf("."));
    }
    
    public final boolean matchesVersion(final String s) {
        // Returns false while no version has been set.
        return this.version != null && this.version.equals(s);
    }
    
    @Override
    public String toString() {
        return "Firmware [name=" + this.name + ", filePath=" + this.filePath + ", majorVersion=" + this.majorVersion + ", minorVersion=" + this.minorVersion + ", buildNo=" + this.buildNo + ", buildDate=" + this.buildDate + "]";
    }
}
