/*
 * TimedAttribute with no overrides beyond copy, which returns a new instance.
 */
package unnamed;

public class PlainIntAttribute
	extends TimedAttribute {
	public PlainIntAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new PlainIntAttribute();
	}
}
