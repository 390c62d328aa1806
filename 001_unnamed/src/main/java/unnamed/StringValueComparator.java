/*
 * Orders LvPair objects by the natural String order of their value fields, so "10" sorts before
 * "9".
 */
package unnamed;

import java.util.Comparator;

final class StringValueComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		LvPair firstOption;
		LvPair secondOption;
		firstOption = (LvPair) first;
		secondOption = (LvPair) second;
		return firstOption.value.compareTo(secondOption.value);
	}
}
