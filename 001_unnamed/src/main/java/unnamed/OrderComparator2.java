/*
 * Orders DeviceTask2 objects by nodeName using Node2.compareNullSafe; the constructor argument is
 * unused.
 */
package unnamed;

import java.util.Comparator;

final class OrderComparator2 implements Comparator {
	OrderComparator2(DeviceTask2 task) {

	}

	@Override
	public final int compare(Object o1, Object o2) {
		DeviceTask2 t1 = (DeviceTask2)o1;
		DeviceTask2 t2 = (DeviceTask2)o2;

		return Node2.compareNullSafe(t1.nodeName, t2.nodeName);

	}
}
