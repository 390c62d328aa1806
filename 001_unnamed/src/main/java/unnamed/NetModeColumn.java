package unnamed;

import java.util.Comparator;

final class NetModeColumn extends BaseColumn {
	public final String getId() {
		return "netMode";
	}

	public final Object getValue(Object object) {
		return ((Device)object).isRouterMode() ? 1 : 0;
	}

	public final String getDisplayValue(Object object) {
		return HardwareItem.modeLabels[((Device)object).isRouterMode() ? 1 : 0];
	}

	public final Comparator getComparator(String s) {
		return new NetModeComparator(this);
	}
}
