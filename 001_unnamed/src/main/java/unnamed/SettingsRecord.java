/*
 * A settings record made of a flag word and view options, written and read as tagged fields
 * through BinarySerializer. write2 and read use the same tag for each field, 10 through 29 with 16
 * skipped, so a new field needs a new tag in both. Flag bit 0x1 chooses which pair of bits answers
 * isSelectable and isExpandable. LinkSignalNode reads locked to decide whether to show its
 * statistics box.
 */
package unnamed;

import java.util.List;

public class SettingsRecord implements BinarySerializable {
    public int priority;
    public String title;
    /**
     * 0x60 sets bits 0x20 and 0x40 and clears 0x1, so a new record is selectable and expandable.
     */
    public int flags = 0x60;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean highlighted = false;
    private boolean shown = true;
    public boolean locked = false;
    private boolean active = true;
    public boolean expanded = true;
    public boolean pinned = false;
    public List<StoredRecord> items;
    private int width = 300;
    private int height = 400;
    private boolean resizable = true;
    private boolean collapsed = false;
    public int offset = 0;
    private int order;
    public int depth = 1;

    public SettingsRecord() {
    }

    public final boolean isRoot() {
        // Depth 0 marks the root; records start at depth 1.
        return depth == 0;
    }

    public final boolean isSelectable() {
        // Flagged records use bits 0x8 and 0x10, and unflagged records use 0x20 and 0x40.
        // setFlagged can therefore change both answers without touching any of those bits.
        if (isFlagged())
            return (flags & 0x8) != 0;
        else
            return (flags & 0x20) != 0;
    }

    public final boolean isExpandable() {
        if (isFlagged())
            return (flags & 0x10) != 0;
        else
            return (flags & 0x40) != 0;
    }

    public SettingsRecord(String title) {
        this.title = title;
    }

    @Override
    public final void write2(BinarySerializer serializer) {
        serializer.writeInt(priority, 10);
        serializer.writeString(title, 11);
        serializer.writeInt(flags, 12);
        serializer.writeObject(items, 13);
        serializer.writeBoolean(visible, 14);
        serializer.writeBoolean(enabled, 15);
        serializer.writeBoolean(shown, 17);
        serializer.writeBoolean(active, 18);
        serializer.writeBoolean(locked, 19);
        serializer.writeBoolean(highlighted, 20);
        serializer.writeBoolean(expanded, 21);
        serializer.writeInt(width, 22);
        serializer.writeInt(height, 23);
        serializer.writeBoolean(resizable, 24);
        serializer.writeBoolean(collapsed, 25);
        serializer.writeInt(depth, 26);
        serializer.writeBoolean(pinned, 27);
        serializer.writeInt(offset, 28);
        serializer.writeInt(order, 29);
    }

    @Override
    public final void read(BinarySerializer serializer) {
        priority = serializer.readInt(10);
        title = serializer.readString(11);
        flags = serializer.readInt(12);
        // The items list comes back from tag 13 as a raw List.
        items = (List) serializer.readValue(13, null);
        visible = serializer.readBoolean(14);
        enabled = serializer.readBoolean(15);
        shown = serializer.readBoolean(17);
        active = serializer.readBoolean(18);
        locked = serializer.readBoolean(19);
        highlighted = serializer.readBoolean(20);
        expanded = serializer.readBoolean(21);
        width = serializer.readInt(22);
        height = serializer.readInt(23);
        resizable = serializer.readBoolean(24);
        collapsed = serializer.readBoolean(25);
        depth = serializer.readInt(26);
        pinned = serializer.readBoolean(27);
        offset = serializer.readInt(28);
        order = serializer.readInt(29);
    }

    /** Whether the view shows the link statistics popup. */
    public final boolean isShown() {
        return shown;
    }

    public final boolean isFlagged() {
        return (flags & 0x1) != 0;
    }

    public final void setFlagged(boolean flagged) {
        if (flagged) {
            // Only bit 0x1 changes; all other flag bits are kept.
            flags |= 0x0001;
        } else {
            flags &= ~0x0001;
        }
    }
}
