package unnamed;

/**
 * Tree model.
 */
public interface TreeDataModel {

    /**
     * Get row count of nodes.
     */
    public int getRowCount();

    /**
     * Return a node.
     * 
     * @param index
     *            node index for getting the node
     * 
     * @return node or null
     */
    public Object getRow(int index);

    /**
     * Is the item selectable.
     */
    public boolean isSelectable(Object item);

    /**
     * Can the node have child nodes.
     * 
     * @param object
     *            node
     * 
     * @return true if can else false
     */
    public boolean hasChildNodes(Object object);

    /**
     * Returns how many child nodes the given node has.
     * 
     * @param parent
     *            the node to ask
     * 
     * @return the number of the child nodes
     */
    public int getChildCount(Object parent);

    /**
     * Gets the child node of the node at the given index.
     * 
     * @param parent
     *            the node who's child wantes to get
     * 
     * @param index
     *            the index of the child node
     */
    public Object getChildAt(Object parent, int index);

    /**
     * Gets the parent node of the given node.
     * 
     * @param child
     *            the node who's parent node we which to get
     */
    public Object getParent(Object child);

    /**
     * Finds the index of the given child in its parent's list of children.
     * 
     * @param child
     *            the node whose index we need
     * 
     * @return the index of the node
     */
    public int getIndexOfChild(Object child);

    /**
     * Gets the number of sibling nodes with the given node.
     * 
     * @param object
     *            node
     * 
     * @return the number of siblings
     */
    public int getSiblingCount(Object object);

    /**
     * Get the icon for the node.
     * 
     * @param object
     *            node
     * 
     * @param column
     *            column key (identifier of the row which column to
     *            access).
     * 
     * @return icon as image resource path
     */
    public String getIcon(Object object, String column);

    /**
     * Get value from the column.
     * 
     * @param object
     *            node
     * 
     * @param column
     *            column key (identifier of the row which column to
     *            access).
     * 
     * @return the value
     */
    public String getText(Object object, String column);

    /**
     * Get the value for sorting purposes.
     * 
     * @param object
     *            node
     * 
     * @param column
     *            column key (identifier of the row which column to
     *            access).
     * 
     * @return the value.
     */
    public Object getValue(Object object, String column);

    /**
     * Register a sort listener. You may ignore this if sorting is not supported
     * or if the
     * implementation does not require this.
     * 
     * @param sort
     *            the column to use for sorting
     */
    public void setSelectionListener(Column sort);

    /**
     * TimeDivTreeModel leaves this unimplemented, so its concrete subclasses must supply it.
     */
    public void refresh();
}
