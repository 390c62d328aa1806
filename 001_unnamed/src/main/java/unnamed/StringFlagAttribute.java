/*
 * IndexedMetric that displays 'n/a' when the device status is not 2 and otherwise uses the
 * parent's display.
 */
package unnamed;

public class StringFlagAttribute
	extends IndexedMetric {
	public StringFlagAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new StringFlagAttribute();
	}

	@Override
	public final String getDisplayValue(Object obj) {
		if (device.status != 2)
			return "n/a";
		else
			return super.getDisplayValue(obj);
	}
}
