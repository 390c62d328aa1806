/*
 * A named record that holds two view points and a count, serialized under tags 1 to 4. The two
 * transient values are neither written nor read.
 */
package unnamed;

public class StoredRecord implements BinarySerializable {
    public String label;
    public ViewPoint first;
    public ViewPoint second;
    transient Object primaryValue;
    transient Object alternateValue;
    private int count;

    public final Object selectValue(SettingsRecord settings) {
        // The settings flag picks the value: alternateValue when flagged, primaryValue otherwise.
        return settings.isFlagged() ? alternateValue : primaryValue;
    }

    public StoredRecord() {
    }

    public StoredRecord(String label) {
        this.label = label;
    }

    @Override
    public final void write2(BinarySerializer serializer) {
        serializer.writeString(label, 1);
        serializer.writeObject(first, 2);
        serializer.writeObject(second, 3);
        serializer.writeInt(count, 4);
    }

    @Override
    public final void read(BinarySerializer serializer) {
        label = serializer.readString(1);
        first = (ViewPoint) serializer.readValue(2, null);
        second = (ViewPoint) serializer.readValue(3, null);
        count = serializer.readInt(4);
    }
}
