/*
 * Orders DeviceTask2 objects by ascending startedTime using boxed Integer comparison; the
 * constructor argument is unused.
 */
package unnamed;

import java.util.Comparator;

final class SlotComparator implements Comparator {
	SlotComparator(DeviceTask2 task) {

	}

	@Override
	public final int compare(Object o1, Object o2) {
		DeviceTask2 t1 = (DeviceTask2)o1;
		DeviceTask2 t2 = (DeviceTask2)o2;

		return ((Integer)t1.startedTime).compareTo((Integer)t2.startedTime);

	}
}
