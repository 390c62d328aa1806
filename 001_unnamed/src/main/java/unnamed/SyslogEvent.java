/*
 * Event of type 16 holding a syslog message, its severity and an index. The message itself is the
 * title. Severities 0, 1 and 2 pick the error, warning and trace icons, and any other value falls
 * back to the default event icon.
 */
package unnamed;

public class SyslogEvent extends DeviceEvent {

    private String message;
    private int severity;
    public int index;

    public SyslogEvent() {
        this.type = 16;
    }

    public SyslogEvent(String message, int severity, int deviceId, int time, int index) {
        this();
        this.message = message;
        this.severity = severity;

        this.deviceId = deviceId;
        this.time = time;

        this.index = index;

    }

    @Override
    public final String getTitle() {
        return this.message;
    }

    @Override
    public final String getPath(String displayItemName) {
        if (this.severity == 0) {
            return "artwork/alert_error_15.png";
        } else if (this.severity == 1) {
            return "artwork/alert_warning_15.png";
        } else if (this.severity == 2) {
            return "artwork/alert_trace_15.png";
        } else {
            return super.getPath(displayItemName);
        }
    }

    @Override
    public final void writeFields(ByteBuffer2 buffer) {
        super.writeFields(buffer);
        // After the header the order is index, message, then severity as one byte that is read
        // back unsigned; readFields must keep this same order.
        buffer.writeInt(this.index);
        buffer.writeString(this.message);
        buffer.writeByte(this.severity);
    }

    @Override
    public final void readFields(ByteBuffer2 buffer) {
        super.readFields(buffer);
        this.index = buffer.readInt();
        this.message = buffer.readString();
        this.severity = buffer.readUnsignedByte();
    }
}
