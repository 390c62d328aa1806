/*
 * Wizard page that edits one user role: its name, two management checkboxes and a list of per-node
 * permissions. A permission tree lists the role's NodePermission entries. Beside it, a topology
 * tree shows each node tinted by the permission it holds itself or inherits from an ancestor, with
 * an action panel for the focused node. Focusing a topology node rebuilds the action panel, and
 * picking a permission row selects its node. The add, remove and toggle actions change the role
 * and then call reloadAll. setItems must supply the role before buildControls; isRunnable
 * validates the edits and prepare commits them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoleEditorPage extends WizardPanel {

	/**
	 * Both colors have 20% alpha. PermissionRenderer and TopologyRenderer paint them as row
	 * backgrounds.
	 */
	Color2 monitorColor = Color2.fromRgbAlpha(0x0e81bc, 0.2f), controlColor = Color2.fromRgbAlpha(0x7700, 0.2f);
	
	UserRole role;
	private TextField nameField;
	private Checkbox usersCheck, serverCheck;
	
	TreeList permTree, accessTree;
	private Container actionPanel;
	ComboBox permChooser;
	/**
	 * The level preselected in each newly built combo box; AddEntryListener updates it to the last
	 * level added.
	 */
	int permissionValue = UserRole.LEVEL_READ;
	
	/**
	 * Maps every node under the session root to its tint; null means neither the node nor any
	 * ancestor has a permission. TopologyRenderer reads this map.
	 */
	Map nodeColors = new HashMap();
	
	public final boolean isCompact() {
		return false;
	}
	
	public final void setItems(List list) {
		this.role = (UserRole) list.get(0);
	}

	public final List getItems() {
		return role.getContents();
	}

	public final void buildControls() {
		content.addSpacerBetween(new BorderInsets(0), new BorderInsets(2));
		// A role without a permission list gets an empty one, so the permission tree and later
		// additions have a list to work on.
		if (role.permissions == null)
			role.setPermissions(new ArrayList());
		nameField = new TextField(role.nodeName);
		nameField.setDisabled(!isEditing());
		nameField.setMargin(200);
		BagProps gc = content.addWrapped(new StackPanel(5,
				"Role Name", nameField));
		gc.newRow = true;
		gc.insetBottom = 10;
		gc.insetTop = 10;
		Container columns = new Container();
		columns.addSpacer(new BorderInsets(0));
		Container leftColumn = new Container();
		Container rightColumn = new Container();
		rightColumn.addSpacer(new BorderInsets(2));
		leftColumn.addSpacer(new BorderInsets(2));
		permTree = new TreeList(new DeviceRowModel(role.permissions));
		Column permColumn = new Column("permission", "Permission", 80);
		PermissionRenderer permRenderer = new PermissionRenderer(this);
		permColumn.renderer = permRenderer;
		permTree.addColumn(permColumn);
		permTree.addColumn(new Column("branchNode", "Topology Branch", 220));
		BagProps permProps = leftColumn.addWrapped(Forms.wrap(permTree));
		permProps.newRow = true;
		permProps.stretch = 3;
		permProps.priority = 3;
		BagProps checkProps = leftColumn.addWrapped(new StackPanel(10, 
        usersCheck = (Checkbox) new Checkbox("Can Configure Users", role.canManageUsers).setDisabled(!isEditing()),
        serverCheck = (Checkbox) new Checkbox("Can Configure Server", role.canManageServer).setDisabled(!isEditing())));
		checkProps.newRow = true;
		checkProps.anchor = 2;
		checkProps.insetTop = 15;
		accessTree = new TreeList();
		accessTree.setModel(new NodeTreeModel(session.getRootNode()));
		Column nodeColumn = new Column("nodeName", "Topology Access Preview", 650);
		nodeColumn.hoverFeedback = true;
		nodeColumn.selectionFeedback = true;
		TopologyRenderer topologyRenderer = new TopologyRenderer(this, session);
		nodeColumn.renderer = topologyRenderer;
		accessTree.addColumn(nodeColumn);
		accessTree.setRoot(session.getRootNode());
		accessTree.setShowRoot(false);
		BagProps accessProps = rightColumn.addWrapped(Forms.wrap(accessTree));
		accessProps.newRow = true;
		accessProps.stretch = 3;
		accessProps.priority = 3;
		actionPanel = new Container();
		BagProps actionProps = rightColumn.addWrapped(actionPanel);
		actionProps.newRow = true;
		actionProps.stretch = 3;
		BagProps leftProps = columns.addWrapped(leftColumn);
		leftProps.newRow = true;
		leftProps.stretch = 2;
		leftProps.priority = 2;
		leftProps.setOverriddenWidth(350);
		BagProps rightProps = columns.addWrapped(rightColumn);
		rightProps.stretch = 2;
		rightProps.priority = 2;
		rightProps.setOverriddenWidth(500);
		BagProps rootProps = content.addWrapped(columns);
		rootProps.newRow = true;
		rootProps.priority = 2;
		rootProps.stretch = 2;
		// The access tree's listener keeps the action panel in step with focus, and the permission
		// tree's listener moves the topology selection to the chosen row's node.
		accessTree.addListener(new AccessChangeListener(this));
		permTree.addListener(new AccessSelectionListener(this));
		accessTree.setFocusedItem(session.getRootNode());
		rebuildActions();
		// Computes the initial tints once the trees exist; reloadAll recomputes them after each
		// edit.
		hasSingleItem();
		if (editing)
			nameField.requestFocus();
	}
	
	private void hasSingleItem() {
		nodeColors.clear();
		assignColor(session.getRootNode(), null);
	}
	
	// Colors a node by its own permission, otherwise by the color inherited from its parent
	private void assignColor(GroupItem n, Color2 inherited) {
		Color2 c = inherited;
		NodePermission permission = role.getPermission(n);
		if (permission != null)
			c = permission.isControl() ? controlColor : monitorColor;
		// Example: under a Control branch, a child with its own Monitor permission passes
		// monitorColor down to its subtree, while its siblings keep controlColor.
		nodeColors.put(n, c);
		for (Iterator iter = n.getChildren().iterator(); iter.hasNext(); ) {
			GroupItem child = (GroupItem) iter.next();
			assignColor(child, c);
		}
	}
	
	/**
	 * Rebuilds the action panel for the node focused in the access tree. If that node has a
	 * permission, the panel shows it with a toggle or remove button; otherwise it offers a level
	 * chooser and an Add button. Buttons are disabled unless the page is editing.
	 */
	final void rebuildActions() {
		actionPanel.removeAll();
		actionPanel.addSpacerBetween(new BorderInsets(0), new BorderInsets(2));
		GroupItem n = (GroupItem) accessTree.getFocusedItem();
		logDebug("focus " + n);
		NodePermission permission = role.getPermission(n);
		if (permission != null) {
			BagProps gc = actionPanel.addLabel("Permission to " + permission.describe());
			gc.newRow = true;
			// A server node's permission can only be switched between Monitor and Control here,
			// never removed.
			if (n instanceof AirControlServer)
				actionPanel.addWrapped(new Button2("Change to " + (permission.isControl() ? "Monitor" : "Control"), new ToggleMonitorListener(this, permission)).setDisabled(!isEditing()));
			else
				actionPanel.addWrapped(new Button2("Remove", new RemoveEntryListener(this, n)).setDisabled(!isEditing()));
			if (permTree.getFocusedItem() != permission)
				permTree.setFocusedItem(permission);
		} else {
			permTree.setFocusedItem(null);
			// A new chooser is created on every rebuild, and AddEntryListener reads whichever one
			// is current.
			permChooser = new ComboBox(new String[] {"Monitor", "Control"}, new Object[] {Integer.valueOf(UserRole.LEVEL_READ), Integer.valueOf(UserRole.LEVEL_WRITE)}); 
			permChooser.selectByValue(Integer.valueOf(permissionValue));
			permChooser.setDisabled(!isEditing());
			actionPanel.addLabel("Permission to");
			actionPanel.addWrapped(permChooser).setOverriddenWidth(80);
			actionPanel.addLabel(n.getName());
			actionPanel.addWrapped(new Button2("Add", new AddEntryListener(this, n)).setDisabled(!isEditing()));
		}
		invalidateLayout();
	}
	
	/**
	 * Order matters only in that colors are recomputed last, after the action panel has read the
	 * role's permissions.
	 */
	void reloadAll() {
		refreshTrees();
		rebuildActions();
		hasSingleItem();
	}
	
	void refreshTrees() {
		permTree.clearRows();
		invalidateLayout();
	}

	
	public final void fillPanel(ButtonPanel p) {
	}
	
	/**
	 * True when any user is currently assigned this role, matched by role id.
	 */
	private boolean containsAdminRole() {
		for (Iterator iter = session.getUsers().iterator(); iter.hasNext(); ) {
			User item = (User) iter.next();
			if (item.roleId == role.id)
				return true;
		}
		return false;
	}

	
	/**
	 * The checkbox states are copied into the role even when validation fails. The name is
	 * committed only in prepare.
	 */
	public final boolean isRunnable() {
		role.canManageServer = serverCheck.isChecked();
		role.canManageUsers = usersCheck.isChecked();
		String s = null;
		if (nameField.isBlank()) {
			s = "Please enter role name";
			nameField.requestFocus();
		} else {
			// The duplicate check runs only when an existing name was changed. It compares names
			// exactly, so "Ops" and "ops" both pass.
			if (role.nodeName != null && !role.nodeName.equals(nameField.getText())) {
				String newName = nameField.getText();
				List list = session.getRoles().findAll(UserRole.class);
				boolean found = false;
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					UserRole r = (UserRole) i.next();
					if (!r.nodeName.equals(newName))
						continue;
					found = true;
					break;
				}
				if (found) {
					s = "Role named \"" + nameField.getText() + "\" already exists. Please choose another name.";
					nameField.requestFocus();
				}
			}
			// the last administrator must keep a role with administrative rights
			if (s == null && !(role.hasFullAccess() && containsAdminRole())) {
				// Example: if the only admin user holds this role and the edit drops full access,
				// no other user qualifies and the error is shown.
				boolean hasAdmin = false;
				for (Iterator iter = session.getUsers().iterator(); iter.hasNext(); ) {
					User u = (User) iter.next();
					if (u.roleId != role.id && u.hasAdminPrivileges())
						hasAdmin = true;
				}
				if (!hasAdmin)
					s = "There should be at least one user account with administrative privilleges assigned";
			}
		}
		if (s != null) {
			String s5 = "Error";
			Dialog.showMessage(s, s5, this, null);
			return false;
		}
		return true;
	}
	
	public final void prepare() {
		role.canManageServer = serverCheck.isChecked();
		role.canManageUsers = usersCheck.isChecked();
		role.nodeName = nameField.getText();
	}
}
