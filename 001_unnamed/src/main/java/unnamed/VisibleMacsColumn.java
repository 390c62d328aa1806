package unnamed;

import java.util.Comparator;

final class VisibleMacsColumn extends BaseColumn {
	public final String getId() {
		return "visibleMacs";
	}

	public final Object getValue(Object object) {
		return ((Device)object).getRoutes();
	}

	public final Comparator getComparator(String s) {
		return null;
	}
}
