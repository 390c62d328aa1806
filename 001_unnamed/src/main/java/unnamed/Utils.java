package unnamed;

/**
 * Selection helpers of the map labels. Also registered with BinarySerializer (class id 182) as the
 * optional extra record of the login reply (NodeSnapshot.extra), which carries no fields.
 */
public final class Utils implements BinarySerializable {

    public static boolean isSelected(Object item) {
        return item instanceof GroupItem && ((GroupItem) item).isSelected();
    }

    public static boolean isHighlighted(Device device) {
        return device != null && device.isHighlighted();
    }

    @Override
    public final void write2(BinarySerializer bs) {
    }

    @Override
    public final void read(BinarySerializer bs) {
    }
}
