/*
 * Orders GroupItems by flagBitsA, ascending. When that ties and both are devices, non-access
 * points come before access points; other ties compare equal.
 */
package unnamed;

import java.util.Comparator;

final class NodeOrderComparator implements Comparator {

  @Override
	public final int compare(Object o1, Object o2) {
		GroupItem n1 = (GroupItem) o1;
		GroupItem n2 = (GroupItem) o2;

		int cmp = Integer.valueOf(n1.flagBitsA()).compareTo(
				Integer.valueOf(n2.flagBitsA()));

		if (cmp == 0 && n1.isDevice() && n2.isDevice()) {
			Device d1 = (Device) n1;
			Device d2 = (Device) n2;
			return Boolean.valueOf(d1.isAccessPoint()).compareTo(
					Boolean.valueOf(d2.isAccessPoint()));
		}
		return cmp;
	}
}
