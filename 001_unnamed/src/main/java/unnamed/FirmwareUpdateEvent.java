/*
 * Event of type 4 recording a firmware update. Its details are built from the new version and the
 * from and to versions.
 */
package unnamed;

public class FirmwareUpdateEvent extends DeviceEvent {

    public String fromVersion;
    private int flags;
    public String newVersion;
    public String toVersion;

    public FirmwareUpdateEvent() {
        this.type = 4;
    }

    @Override
    public final String getPath(String displayItemName) {
        return "artwork/ubntnew_event-firmware_update.png";
    }

    @Override
    public final String getTitle() {
        return "Firmware updated";
    }

    @Override
    public final String getDetails() {
        // A null version appears as "null" because of string concatenation.
        return this.newVersion + " (from " + this.fromVersion + " to " + this.toVersion + ")";
    }

    @Override
    public final void writeFields(ByteBuffer2 buffer) {
        // The order is from, to, new, then flags; readFields reads in the same order, so a change
        // to one needs the same change in the other.
        super.writeFields(buffer);
        buffer.writeString(this.fromVersion);
        buffer.writeString(this.toVersion);
        buffer.writeString(this.newVersion);
        buffer.writeInt(this.flags);
    }

    @Override
    public final void readFields(ByteBuffer2 buffer) {
        super.readFields(buffer);
        this.fromVersion = buffer.readString();
        this.toVersion = buffer.readString();
        this.newVersion = buffer.readString();
        this.flags = buffer.readInt();
    }
}
