/*
 * Event of type 1 recording a device reboot. Applying it resets the timestamp of every timed value
 * attribute on the device to 0. It serializes a reason int after the common header.
 */
package unnamed;

import java.util.Iterator;

public class RebootEvent extends DeviceEvent {

    private int reason;

    public RebootEvent() {
        this.type = 1;
    }

    @Override
    public final String getPath(String displayItemName) {
        return "artwork/ubntnew_event-reboot.png";
    }

    public RebootEvent(int deviceId, int time) {
        this();

        this.time = time;
        this.deviceId = deviceId;
    }

     @Override
     public final void apply(DeviceManager ac) {
        Device device = (Device) ac.getNode(this.deviceId);
        // Devices the manager does not know, and devices with no entries, are skipped.
        if (device != null && device.entries != null) {
            for (Iterator iter = device.entries.iterator(); iter.hasNext();) {
                Attribute item = (Attribute) iter.next();
                if (item instanceof TimedValueAttribute) {
                    ((TimedValueAttribute) item).timestamp = 0L;
                }
            }
        }
    }

    @Override
    public final String getTitle() {
        return "Rebooted";
    }

    @Override
    public final void writeFields(ByteBuffer2 buffer) {
        super.writeFields(buffer);
        // The reason is the only field this class adds to the serialized form, and readFields
        // reads it back at the same position.
        buffer.writeInt(this.reason);
    }

    @Override
    public final void readFields(ByteBuffer2 buffer) {
        super.readFields(buffer);
        this.reason = buffer.readInt();
    }
}
