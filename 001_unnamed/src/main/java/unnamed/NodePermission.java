/*
 * Pairs a tree node with access flags and exposes them as two table columns, "permission" and
 * "branchNode"; any other column name yields null.
 */
package unnamed;

public final class NodePermission extends ColumnedRecord {

	public int accessFlags;
	public GroupItem node;

	@Override
	public final Object getObject(String objName) {
		
		if(objName.equals("permission")) {
			
			return isControl() ? "Control" : "Monitor";
		} else if(objName.equals("branchNode")) {
			
			return node.getDisplayName();
		}
		
		return null;
	}

	public NodePermission(GroupItem node, int permission) {

		this.node = node;
		this.accessFlags = permission;
	}

	public final boolean isControl() {

		return (accessFlags & UserRole.LEVEL_ADMIN) != 0;
	}

	/**
	 * Unlike isControl, this checks the whole value against LEVEL_READ, giving for example
	 * "Monitor 'x'".
	 */
	public final String describe() {

		String s = (accessFlags == UserRole.LEVEL_READ) ? "Monitor" : "Control";
		return s + " '" + node.getDisplayName() + "'";
	}
}
