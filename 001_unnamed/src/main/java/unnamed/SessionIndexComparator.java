/*
 * Orders DeviceTask2 sessions by ascending result value, compared as ints; the constructor
 * argument is not kept.
 */
package unnamed;

import java.util.Comparator;

final class SessionIndexComparator implements Comparator {
	SessionIndexComparator(DeviceTask2 session) {
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		DeviceTask2 d1 = (DeviceTask2) o1;
		DeviceTask2 d2 = (DeviceTask2) o2;
		return Integer.valueOf(d1.result).compareTo(Integer.valueOf(d2.result));
	}
}
