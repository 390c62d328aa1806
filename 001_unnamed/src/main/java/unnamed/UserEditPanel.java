/*
 * Wizard panel for creating or editing a user account. buildControls fills an Account tab (role,
 * name, password button, e-mail, interval, refresh rate) and several tabs of layout editors bound
 * to lists on the user. isRunnable checks the form, prepare copies the form fields onto the user,
 * and persist sends the user together with any password set through the dialog. The static lastTab
 * lets a rebuilt panel reopen the tab chosen last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UserEditPanel extends WizardPanel {

	User user;
	private TextField nameField;
	private ComboBox roleCombo;
	private TextField emailField;
	private TextField intervalField;
	private ComboBox refreshCombo;
	private Button2 passwordButton;
	
	TabPanel tabs;
	/**
	 * Shared by every instance. -1 means no tab has been recorded, and the tabs' change listener
	 * updates it.
	 */
	static int lastTab = -1;
	/**
	 * Null until the password dialog saves a value. It is sent by persist and applied again in
	 * onResult.
	 */
	String password;

	@Override
	public final void setItems(List list) {
		// Only the first element of the list is edited.
		user = (User)list.get(0);
	}

	@Override
	public final List getItems() {
		return user.getContents();
	}

	@Override
	public final boolean isScrollable() {
		return false;
	}
	
	@Override
	public final boolean isCompact() {
		return true;
	}

	@Override
	public final void buildControls() {
		content.setLayout(new SingleChildLayout());
		
		tabs = new TitleBarRenderer(this);
		
		// A user without a role gets the first UserRole in the session, and roleId is set to
		// match.
		if (user.role == null) {
			UserRole role = (UserRole)session.getRoles().getChildrenOfType(UserRole.class).get(0);
			user.role = role;
			user.roleId = role.id;
		}
		
		Container c1 = new Container();
		c1.addSpacer(new BorderInsets());
		
		Scroller scroller = new Scroller();
		BagProps bag = c1.addWrapped(scroller);
		bag.priority = 3;
		bag.stretch = 2;
		bag.newRow = true;
		
		Container c = new Container();
		c.addSpacerBetween(
				new BorderInsets(5, 20, 5, 20),
				new BorderInsets(2));

		bag = c.addLabel("Role");
		bag.newRow = true;
		bag.anchor = 1;
		roleCombo = (ComboBox)new ComboBox().setMargin(120);
		for(Object role: session.getRoles().getChildrenOfType(UserRole.class))  {
			roleCombo.addItem(((UserRole)role).nodeName, ((UserRole)role).id);
		}
		
		roleCombo.selectByValue(user.roleId);
		roleCombo.setDisabled(!editing);
		
		// Even in editing mode, the role cannot be changed unless the active scene's role may
		// manage users.
		if(editing && !session.getActiveScene().role.canManageUsers) roleCombo.setDisabled(true);
		
		c.addWrapped(roleCombo);
		
		bag = c.addLabel("Username");
		bag.newRow = true;
		bag.anchor = 1;
		// The name is editable in editing mode or for a new item.
		nameField = (TextField)new TextField(user.name).setMargin(120).setDisabled(!editing && !isNewItem());
		c.addWrapped(nameField);
		
		// The password button exists only in editing mode, and its label depends on whether the
		// item is new.
		if (editing) {
			bag = c.addLabel("");
			bag.newRow = true;
			bag.insetTop = 30;
			passwordButton = new Button2(isNewItem() ? "Set Password" : "Change Password", new PasswordButtonListener(this));
			passwordButton.setMargin(120);
			c.addWrapped(passwordButton);
		}
		
		bag = c.addLabel("E-Mail");
		bag.newRow = true;
		bag.anchor = 1;
		emailField = (TextField)new TextField(user.email).setMargin(120).setDisabled(!editing);
		c.addWrapped(emailField);
		
		bag = c.addLabel("UI Updates Interval (Seconds)");
		bag.newRow = true;
		bag.anchor = 1;
		// The interval field shows columnCount. isRunnable limits it to 1 to 3600, and prepare
		// writes it back to the same field.
		c.addWrapped(intervalField = (TextField)new TextField(user.columnCount + "").setMargin(120).setDisabled(!editing));
		
		// The chosen value (50, 100, 200 or 1000) is stored in pageSize by prepare.
		refreshCombo = new ComboBox(
				new String[] {"Fast", "Medium", "Slow", "Very slow"},
				new Object[] {50, 100, 200, 1000});
		refreshCombo.selectByValue(user.pageSize);
		refreshCombo.setDisabled(!editing);
		
		refreshCombo.setMargin(120);
		bag = c.addLabel("Active Visualization Refresh Rate");
		bag.newRow = true;
		bag.anchor = 1;
		c.addWrapped(refreshCombo);
		
		scroller.addChildDefault(c);
		tabs.addItem(c1, "Account");
		DropdownPanel dd1 = new DropdownPanel("Device tag preview for ");
		dd1.addItem(new DeviceTagEditor(user.mainDetails, " for Access Point", !editing, 0).setEditable(!editing), "Access Point");
		dd1.addItem(new DeviceTagEditor(user.secondaryDetails, "for Station", !editing, 1).setEditable(!editing), "Station");
		tabs.addItem(dd1, "Device tag");
		
		Container c2 = new Container();
		c2.setLayout(new SingleChildLayout());
		c2.addChild(new DeviceColumnsPanel(user.summaryRows," Control View", !editing).setEditable(!editing), "Control View");
		tabs.addItem(c2, "Device List");
		
		tabs.addItem(new DetailsPanelEditor(user.detailRows, " for Access Point", !editing, 0).setEditable(!editing), "AP details");
		tabs.addItem(new DetailsPanelEditor(user.shortDetailRows, " for Station",!editing, 1).setEditable(!editing), "STA details");
		tabs.addItem(new DetailsPanel(user.trafficRows, "", !editing).setEditable(!editing), "Multi-dev. summary");
		
		
		DropdownPanel dd2 = new DropdownPanel("Preview for ");
		dd2.addItem(new WirelessConfigPanel(user.getCurrentDetails(), " device widget", !editing, true).setEditable(!editing), "device widget");
		
		// Created when missing, so the link widget editor always gets a list to edit.
		if(user.averageDetails == null) user.averageDetails = new ArrayList();
		dd2.addItem(new WirelessConfigPanel(user.averageDetails, " link widget", !editing, false).setEditable(!editing), "link widget");
		dd2.addItem(new WirelessConfigPanel(user.getCurrentDetails(), " hoover bar", !editing, false).setEditable(!editing), "hoover bar");
		tabs.addItem(dd2, "Live widgets");
		
		
		content.addChildDefault(tabs);
		
		if (nameField != null && editing)  nameField.requestFocus();
		
		// The saved tab is restored only for a logged-in user. For any other user, lastTab is
		// reset to 0.
		if (lastTab != -1 && user.loggedIn) tabs.selectItem(lastTab);
		if (!user.loggedIn) lastTab = 0;
		
		// Added after the tabs are built and restored, so later tab changes are written to
		// lastTab.
		tabs.addChangeListener(new RefreshRateListener(this));
	}

	@Override
	protected final void persist(Node2 item) {
		// password can be null here when an existing user is saved without a password change.
		session.sendUserMessage((User)item, password, mode);
	}

	@Override
	public final void onResult(int id) {
		if (password != null)
			session.setPasswordFor(id, password);
	}

	@Override
	public final void fillPanel(ButtonPanel p) {}
	
	private String duplicateNameMessage() {
		return "User with a name '" + nameField.getText() + "' already exists. Please, choose a different name";
	}
	
	@Override
	public final boolean isRunnable() {
		// The role is looked up from the selected id before validation, for the administrator
		// check below.
		UserRole role = (UserRole)session.getNode(roleCombo.getSelectedInteger());
		// A new user cannot be saved until a password has been set through the dialog.
		if (isNewItem() && password == null) {
			errorMessage = "Please, set user password";
		} else if (
				validateRequired(nameField)
			&&	validateSelection(roleCombo)
			&&	validateOptionalEmail(emailField)
			&&	validateIntRange(intervalField, 1, 3600)
		) {
			boolean duplicate = false;
			// For a new user any name match counts as a duplicate. When editing, the user's own id
			// is skipped, so keeping the same name passes.
			if (isNewItem()) {
				for(User user: session.getUsers())
					if (user.name.equals(nameField.getText())) {
						errorMessage = duplicateNameMessage();
						duplicate = true;
						break;
					}
			} else {
				for(User user: session.getUsers())
					if ((user.id != this.user.id) && user.name.equals(nameField.getText())) {
						errorMessage = duplicateNameMessage();
						duplicate = true;
						break;
					}
			}
			
			if (!duplicate) {
				// Example: the only full-access user is edited to a lesser role. No other user has
				// full access, so the save is refused.
				if (!role.hasFullAccess()) {
					boolean adminFound = false;
					for(User user: session.getUsers())
						if (user.id != this.user.id && user.role.hasFullAccess()) {
							adminFound = true;
							break;
						}
					if (!adminFound) {
						Dialog.showMessage("There should be at least one user account with administrative privilleges assigned", "Error", this, null);
						return false;
					}
				}
				
				return true;
			}
		}
		// Reached for a missing password, a failed field check or a duplicate name, and shows the
		// message set for that case.
		Dialog.showMessage(errorMessage, "Error", this, null);
		return false;
	}

	@Override
	public final void prepare() {
		user.name = nameField.getText();
		user.roleId = (Integer)roleCombo.getSelectedValue();
		user.email = emailField.getText();
		user.columnCount = intervalField.getInteger();
		user.pageSize = refreshCombo.getSelectedInteger();
	}
	
	@Override
	public final boolean finish() {
		if (super.finish()) {
			// The ids match when the edited user is the active one. In that case the main view is
			// reloaded, the welcome label is renamed and the layout is redone.
			if (getSelected().id == session.getActiveScene().id) {
				// user edits self
				session.getActiveScene().replaceRole(getSelected());
				MainWindow.getInstance().getView().reloadItems(true);
				if (MainWindow.getInstance().welcomeLabel != null) {
					MainWindow.getInstance().welcomeLabel.setText(session.getActiveScene().name);
				}
				getRoot().invalidateLayout();
			}
			return true;
		}
		return false;
	}

}
