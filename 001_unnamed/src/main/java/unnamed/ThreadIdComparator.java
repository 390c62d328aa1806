/*
 * Orders Thread objects by ascending id; the constructor ignores its inspector argument.
 */
package unnamed;

import java.util.Comparator;

final class ThreadIdComparator implements Comparator {

	ThreadIdComparator(ProcessInspector inspector) {}

	public final int compare(Object a, Object b) {
		Thread ta = (Thread) a, tb = (Thread) b;
		return Long.valueOf(ta.getId()).compareTo(Long.valueOf(tb.getId()));
	}
}
