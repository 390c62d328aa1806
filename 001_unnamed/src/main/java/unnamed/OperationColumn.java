package unnamed;

import java.util.Comparator;

final class OperationColumn extends BaseColumn {
	public final String getId() {
		return "operation";
	}

	public final Object getValue(Object object) {
		return ((Device)object).operation;
	}

	public final Comparator getComparator(String s) {
		return new OperationComparator(this);
	}

	public final boolean isAvailable(Object object) {
		String operation;
		if((operation = ((Device)object).operation) != null && operation.length() != 0) {
			return true;
		}
		return false;
	}
}
