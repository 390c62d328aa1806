/*
 * Gathers its fields into an inner BinarySerializer, gzips those bytes and writes them as one byte
 * array under tag 1; read gunzips that array and reads the same tags back.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class NodeSnapshot implements BinarySerializable {

    public List nodeIds;
    
    public List links;
    
    public int count;

    public int version;
    
    public Map attributes;
    
    public List flows;
    
    /**
     * Only read sets this field; write2 sends whatever value it holds.
     */
    private int[] slots;
    
    public int revision;
    
    public Utils extra;
    
    @Override
    public final void write2(BinarySerializer iy) {
        //----- make one blob
        BinarySerializer iy2 = new BinarySerializer();
        // Tags must match those in read; tag 3 is not used.
        iy2.writeObject(nodeIds, 1);
        iy2.writeObject(links, 2);

        iy2.writeObject(flows, 4);
        
        iy2.writeInt(count, 5);
        iy2.writeInt(version, 6);
        iy2.writeObject(attributes, 7);
        iy2.writeObject(slots, 8);
        iy2.writeInt(revision, 9);
        
        iy2.writeObject(extra, 10);
        
        // The buffer can hold more than was written, so only the first getWritePos() bytes are
        // compressed.
        byte[] data0 = iy2.getBuffer();
        int len = iy2.getWritePos();
        
        byte[] data = IoUtil.gzip(data0, 0, len);
        iy.writeObject(data, 1);
    }

    
    @Override
    public final void read(BinarySerializer iy) {
        // The whole snapshot comes from the single tag-1 array, so that tag must hold data written
        // by write2.
        byte[] data = (byte[]) iy.readValue(1, null);
        
        byte[] data2 = IoUtil.gunzip(data);
        BinarySerializer iy2 = new BinarySerializer(data2);

        nodeIds = (List) iy2.readValue(1, null);
        links = (List) iy2.readValue(2, null);
        flows = (List) iy2.readValue(4, null);
        
        count = iy2.readInt(5);
        version = iy2.readInt(6);
        attributes = (Map) iy2.readValue(7, null);
        slots = (int[]) iy2.readValue(8, null);
                
        revision = iy2.readInt(9);

        // Tag 10 holds the extra object, read back as Utils.
        extra = (Utils) iy2.readValue(10, null);
    }    
}
