/*
 * Adapts a Node2 tree to TreeDataModel, with the root as the only top-level row. Children come
 * from getChildren. The root reports no parent, index 0 and one sibling, and only the root is
 * selectable.
 */
package unnamed;

public class NodeTreeModel implements TreeDataModel {

	private Node2 root;
	
	/**
	 * Leaves the root null for subclasses that supply their own rows, such as ListNodeTreeModel.
	 */
	protected NodeTreeModel() {
		
	}

	public NodeTreeModel(Node2 rootNode) {
		root = rootNode;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public Object getRow(int row) {
		return root;
	}

	@Override
	public final Object getChildAt(Object obj, int index) {
		return ((Node2) obj).getChildren().get(index);
	}

	@Override
	public final int getChildCount(Object node) {
		return ((Node2) node).getChildren().size();
	}

	@Override
	public Object getParent(Object me) 
	{
		if (me == root) {
			return null;
		}
		return ((Node2) me).parent;
	}

	@Override
	public int getIndexOfChild(Object me) 
	{
		Node2 child = (Node2) me;
		Node2 parent;
		
		if (me == root) {
			return 0;
		}
		// A non-root node is located by its position in its parent's child list.
		parent = ((Node2) me).parent;
		if ((parent == null) || (parent.getChildren() == null)) {
			Loggers2.uiLog.debug("ooops");
		}
		return parent.getChildren().indexOf(child);
	}

	@Override
	public final boolean hasChildNodes(Object obj) {
		return ((Node2) obj).getChildren().size() != 0;
	}

	@Override
	public void setSelectionListener(Column listener) {
	}

	@Override
	public int getSiblingCount(Object sibling) {
		Node2 me;
		if ((me = (Node2) sibling) == root)
			return 1;
		// Goes through getParent, so a subclass override of getParent changes this count.
		Node2 parent = (Node2) getParent(sibling);
		return parent.getChildren().size();
	}

	@Override
	public boolean isSelectable(Object obj) {
		if (obj == root)
			return true;
		return false;
	}

	@Override
	public final String getIcon(Object o, String prop) {
		Node2 node;
		return (node = (Node2) o).getIconPath(prop);
	}

	@Override
	public final String getText(Object o, String prop) {
		// a device's node name in the trees is its tag, as the server's and the folders' are; the device tables' renderers draw it themselves
		return ((Node2) o).getString(o instanceof Device && "nodeName".equals(prop) ? "deviceTag" : prop);
	}

	@Override
	public final Object getValue(Object o, String prop) {
		// Values are read through a Settings cast, so every object passed here must be a Settings.
		return ((Settings) o).getObject(prop);
	}

	@Override
	public final void refresh() {
	}
}
