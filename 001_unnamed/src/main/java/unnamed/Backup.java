package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration tag (backup set): for each device, the config backup (Mark) current when the tag
 * was made. Lives in the device tags folder.
 */
public class Backup extends NamedNode {
    public String owner;
    public int time;
    // Device3 entries
    public List entries = new ArrayList();

    @Override
    public void write2(BinarySerializer bs) {
        super.write2(bs);
        bs.writeString(this.name, 10);
        bs.writeString(this.owner, 11);
        bs.writeInt(this.time, 12);
        bs.writeObject(this.entries, 13);
    }

    @Override
    public void read(BinarySerializer bs) {
        super.read(bs);
        this.name = bs.readString(10);
        this.owner = bs.readString(11);
        this.time = bs.readInt(12);
        this.entries = (List) bs.readValue(13, null);
    }

    @Override
    public final String getTypeName() {
        return "Configuration Tag";
    }

    @Override
    public final boolean accepts(DeviceManager context) {
        return true;
    }

    @Override
    public final Object getObject(String key) {
        if (key.equals("time")) {
            return TimeUtils.format(this.time, TimeUtils.DATE_TIME_FORMAT);
        }
        if (key.equals("owner")) {
            return this.owner;
        }
        if (key.equals("count")) {
            return Integer.valueOf(this.entries.size());
        }
        return super.getObject(key);
    }

    @Override
    public final String getIconPath(String key) {
        return "artwork/cpanel-tags-icon.png";
    }
}
