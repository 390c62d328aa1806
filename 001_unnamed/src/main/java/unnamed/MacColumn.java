/*
 * Table column that shows a HardwareItem's mac value and sorts by it through MacComparator.
 */
package unnamed;

import java.util.Comparator;

final class MacColumn extends BaseColumn {
	@Override
	public final String getId() {
		return "mac";
	}

	@Override
	public final Object getValue(Object in) {
		return ((HardwareItem) in).mac;
	}

	@Override
	public final Comparator getComparator(String columnId) {
		return new MacComparator(this);
	}
}
