/*
 * Holds an event's timestamp, field list, cause, device id and subscription id, and serializes
 * them through BinarySerializer under tags 1 to 5; read must use the tag that write2 gave each
 * field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventData implements BinarySerializable {
  
    private int timeStamp;
    private List fields;
    private int cause;
    private int devId;
    private int subscrId;

    /**
     * Only the list is initialised, so a fresh object writes zeros for its int fields and an empty
     * list.
     */
    public EventData() {
        fields = new ArrayList();
    }
    
    @Override
    public final void write2(BinarySerializer s) {
        s.writeInt(timeStamp, 1);
        s.writeObject(fields, 2);
        s.writeInt(cause, 3);
        s.writeInt(devId, 4);
        s.writeInt(subscrId, 5);
    }
    
    @Override
    public final void read(BinarySerializer s) {
        timeStamp = s.readInt(1);
        BinarySerializer binaryserializer = s;
        fields = (List)s.readValue(2, null);
        cause = s.readInt(3);
        devId = s.readInt(4);
        subscrId = s.readInt(5);
    }

    @Override
    public String toString() {
        return "EventData [timeStamp=" + timeStamp + ", fields=" + fields + ", cause=" + cause + ", devId=" + devId + ", subscrId="
                + subscrId + "]";
    }
}
