package unnamed;

import java.util.Comparator;

/**
 * Orders devices by the rank of one of their attributes. Missing or unavailable attributes sort first.
 */
final class AttributeComparator implements Comparator {
    private String attributeId;

    /**
     * Instantiates a new AttributeComparator with the specified attribute ID.
     * @param attributeId The attribute's ID.
     */
    public AttributeComparator(String attributeId) {
        this.attributeId = attributeId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int compare(Object arg0, Object arg1) {
        // Declare variables
        int result = 0;

        // Referencing device objects
        Device device1 = (Device) arg0;
        Device device2 = (Device) arg1;

        Attribute attr1 = (Attribute) device1.columnValues.get(this.attributeId);
        Attribute attr2 = (Attribute) device2.columnValues.get(this.attributeId);

        if (attr1 == null) {
            if (attr2 != null) {
                return -1;
            }
        }
        else if (attr2 == null) {
            return 1;
        }
        else if (!attr1.isAvailable(device1)) {
            if (attr2.isAvailable(device2)) {
                return -1;
            }
        }
        else if (!attr2.isAvailable(device2)) {
            return 1;
        }
        else if (attr1.value > attr2.value) {
            return 1;
        }
        else if (attr1.value < attr2.value) {
            return -1;
        }

        return result;
    }
}
