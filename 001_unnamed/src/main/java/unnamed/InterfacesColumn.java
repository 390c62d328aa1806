package unnamed;

import java.util.Comparator;

final class InterfacesColumn extends BaseColumn {
	public final String getId() {
		return "interfaces";
	}

	public final Object getValue(Object object) {
		return ((Device)object).getServices();
	}

	public final Comparator getComparator(String s) {
		return null;
	}
}
