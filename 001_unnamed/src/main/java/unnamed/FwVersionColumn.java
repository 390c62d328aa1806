package unnamed;

import java.util.Comparator;

final class FwVersionColumn extends BaseColumn {
	public final String getId() {
		return "fwVersion";
	}

	public final Object getValue(Object object) {
		return ((HardwareItem)object).firmwareKey;
	}

	public final Comparator getComparator(String s) {
		return new FwVersionComparator(this);
	}
}
