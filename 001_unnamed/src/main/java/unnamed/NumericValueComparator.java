/*
 * Orders LvPair objects by their value fields parsed as integers, so "9" sorts before "10";
 * non-numeric values throw NumberFormatException.
 */
package unnamed;

import java.util.Comparator;

final class NumericValueComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		LvPair firstOption;
		LvPair secondOption;
		firstOption = (LvPair) first;
		secondOption = (LvPair) second;
		return Integer.valueOf(firstOption.value).compareTo(
				Integer.valueOf(secondOption.value));
	}
}
