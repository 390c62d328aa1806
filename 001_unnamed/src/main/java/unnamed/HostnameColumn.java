/*
 * Table column that shows a HardwareItem's host value and sorts by it through HostnameComparator.
 */
package unnamed;

import java.util.Comparator;

final class HostnameColumn extends BaseColumn {
	@Override
	public final String getId() {
		return "hostname";
	}

	@Override
	public final Object getValue(Object in) {
		return ((HardwareItem) in).host;
	}

	@Override
	public final Comparator getComparator(String columnId) {
		return new HostnameComparator(this);
	}
}
