/*
 * Compares two HardwareItems by firmware string through Node2.compareNullSafe. The constructor's
 * column argument is not stored.
 */
package unnamed;

import java.util.Comparator;

final class FirmwareComparator implements Comparator {
	FirmwareComparator(FirmwareColumn firmwareColumn) {
		
	}

	@Override
	public final int compare(Object in1, Object in2)
    {
        HardwareItem item1 = (HardwareItem)in1;
        HardwareItem item2 = (HardwareItem)in2;
        return Node2.compareNullSafe(item1.firmware, item2.firmware);
    }
}
