/*
 * Layout record for one visible TreeList row: its node, tree level, expansion state and index,
 * from which computeY derives the screen y.
 */
package unnamed;

public final class TreeRow {

	public int y;
	public int index;
	public boolean expanded = false;
	public boolean canExpand = false;
	public Object node;

	public int connType = -1;

	/**
	 * The level of this row.
	 */
	public int level = 0;

	public int linesMask = 0;

	/**
	 * Top of the list plus header plus rows above minus the scroll offset: y 10, header 20, index
	 * 3, row height 18 and offset 30 give 54.
	 */
	public final int computeY(TreeList he) {
		return he.getBounds().y + he.getHeaderHeight() + this.index
				* he.getRowHeight() - he.getScrollPane().getOffset().y;
	}
	
	/**
	 * An index of -1 means the row has no position in the list.
	 */
	public final boolean isIndexed() {
		return index != -1;
	}

	@Override
	public final String toString() {
		return "Row [y=" + y + ", idx=" + index + ", isExpanded=" + expanded
				+ ", canExpand=" + canExpand + ", node=" + this.node
				+ ", connType=" + connType + ", linesMask=" + linesMask
				+ ", level=" + level + "]";
	}
}
