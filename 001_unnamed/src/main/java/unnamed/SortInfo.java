/*
 * Holds the field name and direction of a sort that is saved in the settings.
 */
package unnamed;

public class SortInfo implements BinarySerializable {

    public String fieldName;
    public boolean ascending;

    public SortInfo() {
    }

    public SortInfo(String fieldName, boolean ascending) {
        this.fieldName = fieldName;
        this.ascending = ascending;
    }

    /**
     * Written as string tag 1 and boolean tag 2; read uses the same tags, so both methods must
     * change together.
     */
    @Override
    public final void write2(
            BinarySerializer writer) {
        writer.writeString(fieldName, 1);
        writer.writeBoolean(ascending, 2);
    }

    @Override
    public final void read(
            BinarySerializer reader) {
        fieldName = reader.readString(1);
        ascending = reader.readBoolean(2);
    }
}
