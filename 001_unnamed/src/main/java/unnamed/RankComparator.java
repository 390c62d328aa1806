/*
 * Orders DeviceTask2 objects by ascending numeric status; the constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class RankComparator implements Comparator {
	RankComparator(DeviceTask2 task) {

	}

	@Override
	public final int compare(Object o1, Object o2) {
		DeviceTask2 t1 = (DeviceTask2)o1;
		DeviceTask2 t2 = (DeviceTask2)o2;

		return ((Integer)t1.status).compareTo((Integer)t2.status);

	}
}
