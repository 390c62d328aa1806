/*
 * Carries one record's timestamp, device id, subscription id and three lists, and copies them to
 * and from a BinarySerializer under tags 10 to 15. write2 and read must keep the same tag for each
 * field, so changing one side means changing the other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataRecord extends BaseEvent {

    private int timeStamp;
    public int devId;
    public List fields;
    public List events;
    public List extras;
    public int subscrId;

    /**
     * Both constructors create empty lists, so write2 on a fresh record writes empty lists and not
     * nulls.
     */
    public DataRecord(int ts) {
        fields = new ArrayList();
        events = new ArrayList();
        extras = new ArrayList();
        timeStamp = ts;
    }

    public DataRecord() {
        fields = new ArrayList();
        events = new ArrayList();
        extras = new ArrayList();
    }
    
    @Override
    public final void write2(BinarySerializer s) {
        s.writeInt(timeStamp, 10);
        s.writeInt(devId, 11);
        s.writeObject(fields, 12);
        s.writeIntList(events, 13);
        s.writeIntList(extras, 14);
        s.writeInt(subscrId, 15);
    }
    
    @Override
    public final void read(BinarySerializer s) {
        timeStamp = s.readInt(10);
        devId = s.readInt(11);
        BinarySerializer binaryserializer = s;
        // Read with a null default; the result replaces the list the constructor made.
        fields = (List)s.readValue(12, null);
        events = s.readIntList(13);
        extras = s.readIntList(14);
        subscrId = s.readInt(15);
    }
}
