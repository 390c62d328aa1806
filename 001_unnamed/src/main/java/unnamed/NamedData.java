package unnamed;

/**
 * Pairs a byte array with a name. The name can be set only through the constructor or read. Tags 1
 * and 2 must match between write2 and read.
 */
public final class NamedData implements BinarySerializable
{
    public byte[] data;
    private String name;
    
    public NamedData() {
    }
    
    public NamedData(final byte[] data, final String name) {
        this.data = data;
        this.name = name;
    }

    @Override
    public void write2(BinarySerializer binarySerializer) {
        binarySerializer.writeObject(this.data, 1);
        binarySerializer.writeString(this.name, 2);
    }

    @Override
    public void read(BinarySerializer binarySerializer) {
        this.data = (byte[]) binarySerializer.readValue(1, null);
        this.name = binarySerializer.readString(2);
    }

}
