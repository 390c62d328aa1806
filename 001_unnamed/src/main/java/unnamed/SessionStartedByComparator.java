/*
 * Orders DeviceTask2 sessions by the starting user's name through Node2.compareNullSafe; the
 * constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

final class SessionStartedByComparator implements Comparator {
	SessionStartedByComparator(DeviceTask2 session) {
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		DeviceTask2 d1 = (DeviceTask2) o1;
		DeviceTask2 d2 = (DeviceTask2) o2;
		return Node2.compareNullSafe(d1.startedByUser, d2.startedByUser);
	}
}
