package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BinaryBlobStore implements BinarySerializable
{
    public Map<String, byte[]> blobs;
    public boolean dirty;

    public BinaryBlobStore() {
        this.blobs = new HashMap<>();
    }
    
    public final void mergeFrom(BinaryBlobStore other) {
        for (String key : other.blobs.keySet()) {
            if (!this.blobs.containsKey(key)) {
                this.blobs.put(key, other.getBlob(key));
                this.dirty = true;
            }
        }
    }
    
    public final synchronized void putBlob(String id, byte[] bytes) {
        if (!this.blobs.containsKey(id)) {
            this.blobs.put(id, bytes);
            this.dirty = true;
        }
    }

    @Override
    public final void write2(BinarySerializer serializer) {
        serializer.writeShortHeader(1, 1);
        serializer.writeObject(blobs, 2);
    }

    @Override
    public final void read(BinarySerializer serializer) {
        serializer.readByte(1);
        this.blobs = (Map) serializer.readValue(2, null);
    }

    public final synchronized boolean containsBlob(final String s) {
        boolean containsKey = false;
        if (s != null) {
            containsKey = this.blobs.containsKey(s);
        }
        return containsKey;
    }
    
    public final byte[] getBlob(final String s) {
        if (s != null) {
            return this.blobs.get(s);
        }
        return null;
    }

}
