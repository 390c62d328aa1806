package unnamed;

/**
 * A view of the main window that shows the node chosen in a tree.
 */
public interface Section {

	public void setSelected(Node2 node, boolean recurse);
}
