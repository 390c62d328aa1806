/*
 * Table column that shows a HardwareItem's description and sorts by it through
 * DescriptionComparator, whatever column id is passed.
 */
package unnamed;

import java.util.Comparator;

final class DescriptionColumn extends BaseColumn {
	@Override
	public final String getId() {
		return "description";
	}

	@Override
	public final Object getValue(Object in) {
		return ((HardwareItem) in).description;
	}

	@Override
	public final boolean isAvailable(Object in) {
		// A null description and an empty one both count as unavailable.
		if (((HardwareItem) in).description == null || ((HardwareItem) in).description.isEmpty())
			return false;
		else
			return true;
	}

	@Override
	public final Comparator getComparator(String columnId) {
		return new DescriptionComparator(this);
	}
}
