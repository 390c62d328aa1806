/*
 * Base for device events, holding the type code, device id and time. It exposes them for display
 * through the Settings interface, where only nodeName, dateTime and details can be read.
 * Subclasses extend writeFields and readFields by calling super first, so the header always comes
 * before their own fields. write2 and read wrap that byte form as a single value in a
 * BinarySerializer.
 */
package unnamed;

import java.util.Comparator;

public abstract class DeviceEvent extends BaseEvent implements BinarySerializable, Settings {

    public int type;
    public int deviceId;
    public int time;

    @Override
    public void apply(DeviceManager ac) {
    }

    @Override
    public void finish(DeviceManager ac) {
    }

    @Override
    public final Object getObject(String key) {
        return null;
    }

    @Override
    public final String getString(String key) {
        // nodeName maps to the subclass title.
        if (key.equals("nodeName")) {
            return this.getTitle();
        } else if (key.equals("dateTime")) {
            return TimeUtils.format(this.time, TimeUtils.DATE_TIME_FORMAT);
        } else {
            if (key.equals("details")) {
                String details = this.getDetails();
                // Details longer than 200 characters are cut to the first 200 plus "...", so 250
                // characters display as 203.
                if (details.length() > 200) {
                    return details.substring(0, 200).concat("...");
                } else {
                    return details;
                }
            } else {
                // Unknown keys give null. Together with the no-op set and the hasKey that always
                // returns false, this makes the view read-only.
                return null;
            }
        }

    }

    @Override
    public final boolean hasKey(String key) {
        return false;
    }

    @Override
    public String getPath(String displayItemName) {
        return "artwork/ubntnew_event-default.png";
    }

    public abstract String getTitle();

    @Override
    public final void set(String key, Object value) {
    }

    @Override
    public final Comparator getComparator(String key) {
        return null;
    }

    @Override
    public final Column3 getColumn(String key) {
        return null;
    }

    public String getDetails() {
        return "";
    }

    public void writeFields(ByteBuffer2 buffer) {
        buffer.writeByte(this.type);
        buffer.writeInt(this.deviceId);
        buffer.writeInt(this.time);
    }

    public void readFields(ByteBuffer2 buffer) {
        // Reads in the same order writeFields writes: a type byte read unsigned, then the device
        // id, then the time.
        this.type = buffer.readUnsignedByte();
        this.deviceId = buffer.readInt();
        this.time = buffer.readInt();
    }

    @Override
    public final void write2(BinarySerializer ser) {
        // Fields are first written into a fresh buffer so the whole event is stored as one byte
        // array.
        ByteBuffer2 byteBuffer2 = new ByteBuffer2();
        this.writeFields(byteBuffer2);
        ser.writeObject(byteBuffer2.toArray(), 1);
    }

    @Override
    public final void read(BinarySerializer ser) {
        // The dispatch goes through the overridden readFields, so the instance must already be the
        // right subclass before read is called.
        this.readFields(new ByteBuffer2((byte[]) ser.readValue(1, null)));
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("EVNET [");
        sb.append("type=").append(this.getClass().getSimpleName());
        sb.append(", devId=").append(this.deviceId);
        sb.append(", time=").append(this.time);

        sb.append("]");

        return sb.toString();
    }
}
