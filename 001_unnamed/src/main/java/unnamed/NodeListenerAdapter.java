/*
 * No-op tree list callbacks; a subclass overrides only the node, column, refresh or close events
 * it needs.
 */
package unnamed;

public class NodeListenerAdapter {
	
	public void onNodeSelected(Object node) {}
	
	public void onNodeClicked(Object node, Point mousePos) {}
	
	public void onNodeExpanded(Object node, boolean expanded) {}
	
	public void onNodeChanged(TreeList sender, Object node) {}
	
	public void onEvent(Column column) {}

	public void onRefresh() {}
	
	public void onClose() {}
}
