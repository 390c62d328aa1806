/*
 * Table column that shows a HardwareItem's numeric role, boxed as the value, and sorts by it
 * through TypeComparator2.
 */
package unnamed;

import java.util.Comparator;

final class TypeColumn extends BaseColumn {
	@Override
	public final String getId() {
		return "type";
	}

	@Override
	public final Object getValue(Object in) {
		HardwareItem dev = (HardwareItem) in;
		return dev.role;
	}

	@Override
	public final Comparator getComparator(String columnId) {
		return new TypeComparator2(this);
	}
}
