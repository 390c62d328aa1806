/*
 * Orders PingResult objects by ascending sequence, which is their arrival order within one device;
 * the constructor argument is unused.
 */
package unnamed;

import java.util.Comparator;

final class PingSequenceComparator implements Comparator {
	PingSequenceComparator(PingResult item) {

	}

	@Override
	public final int compare(Object o1, Object o2) {
		PingResult p1 = (PingResult)o1;
		PingResult p2 = (PingResult)o2;

		return ((Integer)p1.sequence).compareTo((Integer)p2.sequence);
	}
}
