/*
 * Plain string pair that serializes value as field 1 and key as field 2; ConfigGroup2 sorts lists
 * of these by key and prints them.
 */
package unnamed;

public class LvPair implements BinarySerializable {
    public String value;
    public String key;

    public LvPair() {
    }

    /**
     * Note the argument order: value comes before key.
     */
    public LvPair(String value, String key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final void write2(BinarySerializer serializer) {
        serializer.writeString(this.value, 1);
        serializer.writeString(this.key, 2);
    }

    @Override
    public final void read(BinarySerializer serializer) {
        this.value = serializer.readString(1);
        this.key = serializer.readString(2);
    }

    @Override
    public String toString() {
        return "LVPair [" + this.value + " (" + this.key + ")]";
    }
}
