/*
 * Event of type 8 recording a device moving from one numeric status to another, with an optional
 * note. Its title and icon are chosen from the pair of states, and its details show both state
 * labels from Device.statusLabels. Applying it clears the device's items when the device leaves
 * state 2 or 3 for state 1, 4 or 5. The two states are stored as single bytes after the common
 * header.
 */
package unnamed;

public class StatusChangeEvent extends DeviceEvent {

    /**
     * The icon path is computed on the first getPath call and reused, so changing the states
     * afterwards does not change the icon.
     */
    private String cachedIcon;
    private String note;

    public int fromState;
    public int toState;

    public StatusChangeEvent() {
        this.type = 8;
    }

    public StatusChangeEvent(int deviceId, int time, int fromState, int toState, String note) {
        this();
         this.deviceId = deviceId;
         this.time = time;
        this.fromState = fromState;
        this.toState = toState;

        this.note = note;
    }

    @Override
    public final void apply(DeviceManager ac) {
        Device device;

        // Only moves out of state 2 or 3 into state 1, 4 or 5 clear the device; a move from 2 to
        // 3, for example, keeps its items.
        if (((this.fromState == 2) || (this.fromState == 3))
                && ((this.toState == 1) || (this.toState == 4) || (this.toState == 5))
                && (device = (Device) ac.getNode(this.deviceId)) != null) {
            device.clearItems();
        }
    }

    @Override
    public final String getPath(String displayItemName) {
        if (this.cachedIcon == null) {
            // A move from 4 to 1 shares the discovered icon with moves from 0 or 5 to 1, though
            // its title is different.
            if (this.fromState == 4 && this.toState == 1) {
                this.cachedIcon = "artwork/ubntnew_event-discovered.png";
            } else if ((this.fromState == 0 || this.fromState == 5) && this.toState == 1) {
                this.cachedIcon = "artwork/ubntnew_event-discovered.png";
            } else if (this.fromState == 1 && this.toState == 2) {
                this.cachedIcon = "artwork/ubntnew_event-monitoring_started.png";
            } else if (this.fromState == 2 && this.toState == 1) {
                this.cachedIcon = "artwork/ubntnew_event-monitoring_stopped.png";
            } else if (this.fromState == 2 && this.toState == 3) {
                this.cachedIcon = "artwork/ubntnew_event-went_offline.png";
            } else if (this.fromState == 3 && this.toState == 2) {
                this.cachedIcon = "artwork/ubntnew_event-connected.png";
            } else if (this.fromState == 3 && this.toState == 1) {
                this.cachedIcon = "artwork/ubntnew_event-monitoring_stopped.png";
            } else {
                this.cachedIcon = "artwork/ubntnew_event-default.png";
            }
        }

        return this.cachedIcon;
    }

    @Override
    public final String getTitle() {
        if (this.fromState == 4 && this.toState == 1) {
            return "Moved from 'Ignored' folder back to Topology";
        }
        if ((this.fromState == 0 || this.fromState == 5) && this.toState == 1) {
            return "Discovered";
        } else if (this.fromState == 1 && this.toState == 2) {
            return "Monitoring started";
        } else if (this.fromState == 2 && this.toState == 1) {
            return "Monitoring stopped";
        } else if (this.fromState == 2 && this.toState == 3) {
            return "Gone offline";
        } else if (this.fromState == 3 && this.toState == 2) {
            return "Came back online";
        } else {
            return "Status change";
        }
    }

    @Override
    public final String getDetails() {
        // Both states index Device.statusLabels directly, so each must be a valid index into that
        // array.
        return Device.statusLabels[this.fromState] + " => " + Device.statusLabels[this.toState];
    }

    @Override
    public final void writeFields(ByteBuffer2 buffer) {
        super.writeFields(buffer);
        buffer.writeByte(this.fromState);
        buffer.writeByte(this.toState);
        // A null note is written as an empty string.
        buffer.writeString(this.note == null ? "" : this.note);
    }

    @Override
    public final void readFields(ByteBuffer2 buffer) {
        super.readFields(buffer);
        // Each state is read unsigned and then cast to byte, so values from 0 to 127 come back as
        // written while larger ones come back negative; 200, for example, becomes -56.
        this.fromState = (byte) buffer.readUnsignedByte();
        this.toState = (byte) buffer.readUnsignedByte();
        this.note = buffer.readString();
    }
}
