/*
 * Final IndexedMetric whose only addition is a copy that returns a new instance.
 */
package unnamed;

public final class SimpleFlagAttribute
	extends IndexedMetric {
	public SimpleFlagAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new SimpleFlagAttribute();
	}
}
