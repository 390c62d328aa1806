/*
 * Table column that shows a HardwareItem's firmware string and sorts by it through
 * FirmwareComparator.
 */
package unnamed;

import java.util.Comparator;

final class FirmwareColumn extends BaseColumn {
	@Override
	public final String getId() {
		return "firmware";
	}

	@Override
	public final Object getValue(Object in) {
		return ((HardwareItem) in).firmware;
	}

	@Override
	public final Comparator getComparator(String columnId) {
		return new FirmwareComparator(this);
	}
}
