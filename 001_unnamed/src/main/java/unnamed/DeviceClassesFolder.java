/*
 * A plain named folder node with the fixed label "Device Classes".
 */
package unnamed;

public class DeviceClassesFolder extends NamedNode {

	public DeviceClassesFolder() {
		
		name = "Device Classes";
	}
}
