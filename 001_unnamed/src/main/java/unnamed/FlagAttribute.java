/*
 * IndexedMetric that counts as available only while its value is not -1 and its device is online.
 */
package unnamed;

public class FlagAttribute
	extends IndexedMetric {
	public FlagAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new FlagAttribute();
	}

	@Override
	public final boolean isAvailable(Object obj) {
		if (value != -1 && device.isOnline())
			return true;
		return false;
	}
}
