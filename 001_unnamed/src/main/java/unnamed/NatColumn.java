package unnamed;

import java.util.Comparator;

final class NatColumn extends BaseColumn {
	public final String getId() {
		return "nat";
	}

	public final Object getValue(Object object) {
		return ((Device)object).isNatEnabled() ? 1 : 0;
	}

	public final String getDisplayValue(Object object) {
		return HardwareItem.natLabels[((Device)object).isNatEnabled() ? 1 : 0];
	}

	public final Comparator getComparator(String s) {
		return new NatComparator(this);
	}
}
