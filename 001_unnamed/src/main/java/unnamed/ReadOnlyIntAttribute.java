/*
 * Adds nothing to TimedAttribute except a copy that builds a new instance.
 */
package unnamed;

public class ReadOnlyIntAttribute
	extends TimedAttribute {
	public ReadOnlyIntAttribute() {
	}

	@Override
	public final Attribute copy() {
		return new ReadOnlyIntAttribute();
	}
}
