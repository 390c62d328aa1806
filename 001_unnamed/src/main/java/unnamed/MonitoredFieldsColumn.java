package unnamed;

import java.util.Comparator;

final class MonitoredFieldsColumn extends BaseColumn {
	public final String getId() {
		return "monitoredFields";
	}

	public final Object getValue(Object object) {
		return ((Device)object).children2;
	}

	public final Comparator getComparator(String s) {
		return null;
	}
}
