/*
 * A plain named folder node with the fixed label "Attributes".
 */
package unnamed;

public class AttributesFolder extends NamedNode {

	public AttributesFolder() {
		
		name = "Attributes";
	}
}
