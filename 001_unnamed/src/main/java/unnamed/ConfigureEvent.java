/*
 * Event of type 2 recording that a device was configured or, when kind is 1, that a configuration
 * backup was created. Applying it copies the setting id, the setting value and the event time onto
 * the device, then pushes the change through DeviceManager.updateNode. Its own fields are
 * serialized after the common DeviceEvent header, and readFields reads them back in the same
 * order.
 */
package unnamed;

public class ConfigureEvent extends DeviceEvent {

    private String details;
    private int settingValue;
    private int extra;
    private int kind;
    public int settingId;

    public ConfigureEvent() {
        // Type code 2 becomes the first byte of the header written by DeviceEvent.writeFields.
        this.type = 2;
    }

    public ConfigureEvent(int settingId, int settingValue, String details, int kind, int time, int deviceId) {
        this();

        this.settingId = settingId;
        this.settingValue = settingValue;
        this.details = details;
        this.kind = kind;
        this.time = time;
        this.deviceId = deviceId;
    }

    @Override
    public final void apply(DeviceManager ac) {
        // Events for devices the manager no longer knows are ignored.
        Device device = (Device) ac.getNode(deviceId);

        if (device != null) {
            device.setLastSettingId(this.settingId);
            device.setLastSettingValue(this.settingValue);
            device.setLastConfigTime(this.time);
            ac.updateNode(device);
        }
    }

    @Override
    public final void finish(DeviceManager ac) {
    }

    @Override
    public final void writeFields(ByteBuffer2 buffer) {
        super.writeFields(buffer);
        buffer.writeInt(this.settingId);
        buffer.writeInt(this.settingValue);
        buffer.writeByte(this.kind);
        buffer.writeString(this.details);
        // The order here must match readFields exactly: setting id, setting value, kind byte,
        // details, then extra.
        buffer.writeInt(this.extra);
    }

    @Override
    public final void readFields(ByteBuffer2 buffer) {
        super.readFields(buffer);
        this.settingId = buffer.readInt();
        this.settingValue = buffer.readInt();
        this.kind = buffer.readUnsignedByte();
        this.details = buffer.readString();
        this.extra = buffer.readInt();
    }

    @Override
    public final String getPath(String displayItemName) {
        // kind 1 marks a backup; every other value gets the configuration icon and title.
        if (this.kind == 1) {
            return "artwork/ubntnew_event-backup.png";
        } else {
            return "artwork/ubntnew_event-configuration.png";
        }
    }

    @Override
    public final String getTitle() {
        if (this.kind == 1) {
            return "Created configuration backup";
        } else {
            return "Configured";
        }
    }

    @Override
    public final String getDetails() {
        return this.details;
    }

    @Override
    public String toString() {
        StringBuffer tmp = new StringBuffer("EvtConfigure [ ");
        tmp.append("details ").append(this.details);
        tmp.append(", devId ").append(this.deviceId);
        // Only the details, device id and formatted time appear; the setting id and value are left
        // out.
        tmp.append(" time ").append(TimeUtils.formatDefault(this.time));
        tmp.append("]");
        return tmp.toString();
    }
}
