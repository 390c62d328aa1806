package unnamed;

import java.util.Comparator;

final class NumNewAlertsColumn extends BaseColumn {
	public final String getId() {
		return "numNewAlerts";
	}

	public final Object getValue(Object object) {
		return ((Device)object).alerts;
	}

	public final Comparator getComparator(String s) {
		return new NumNewAlertsComparator(this);
	}
}
