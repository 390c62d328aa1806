/*
 * A group folder named by its ESSID that shows childCount in its name, such as "net (4)", and
 * picks its icon by the layout flag.
 */
package unnamed;

public final class ApDivFolder extends GroupNode {

	String essid;

	public ApDivFolder() {
		
	}

	@Override
	public final String getName2() {
		
		return essid;
	}

	@Override
	public final String getIconPath(String iconName) {
		
		return Widget.sLayoutEnabled ? "artwork/ubntnew_apdiv_folder.png" : "artwork/apdiv_folder.png";
	}
	
	@Override
	public final String getName() {
		
		return essid + " (" + childCount + ")";
	}
	
	@Override
	public final String toString() {
		
		return "ApDiv [essid=" + essid + ", cnt: " + (endIndex - startIndex) + " childCnt " + children.size() + "]";
	}
}
