package unnamed;

/**
 * Writes the values of a device's monitored fields, taken from a report, into a heartbeat payload.
 */
public interface FieldWriter {
    void writeField(Device device, ByteBuffer2 dst, Object src);
}
