/*
 * Provides the shared list screen: a table of items with an action toolbar under it and an
 * optional sidebar. Subclasses supply the sidebar, columns, items, actions, parent node and an
 * extra refresh hook. A subclass constructor must call initPage, which registers the actions first
 * so the toolbar can be built from them, then builds the table, adds the columns, sorts and
 * refreshes. The listener classes hold this page and call back into refreshTable, refresh,
 * showContextMenu and showEditDialog, and they read table, session and actions directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListPage extends ScreenBase {
	protected TreeTable table;
	private Container toolbar;
	protected ToggleButtonBar detailView;
	protected DeviceManager session;
	/**
	 * Stays null until the first addAction call; the toolbar and the context menu add an entry
	 * only for actions whose flags ask for one.
	 */
	protected List actions;
	public static final Color2 headerColor = Color2.fromRgb(11711154);
	public static final Color2 rowColor = Color2.fromRgb(15395562);

	protected abstract Widget createSidebar();

	protected abstract void addColumns();

	protected abstract List loadItems();

	protected abstract void addActions();

	protected abstract Node2 getParentObject();

	protected abstract void onRefresh();

	protected void initPage() {
		this.session = MainWindow.getContext();
		this.addFixedSpacer(0, 0);
		// Actions must be registered before the toolbar loop below, because that loop reads
		// page.actions to create the buttons.
		this.addActions();
		Widget c = this.createSidebar();
		BaseListPage page = this;
		Container c2;
		(c2 = new ListToolbar(page)).setLayout(new FlowLayout(2, 5, 0, false));
		if (page.actions != null) {
			Iterator entry1 = page.actions.iterator();

			while (entry1.hasNext()) {
				ActionEntry entry;
				if ((entry = (ActionEntry) entry1.next()).visibleOnToolbar) {
					Button2 ab = new Button2(entry.label);
					ab.setMargin(80);
					ab.addChangeListener(entry.listener);
					// This is only the starting state, where a button is disabled when its
					// action's requiresSelection is false; the refresh at the end recomputes it
					// from the selection.
					ab.setDisabled(!entry.requiresSelection.booleanValue());
					c2.addChildDefault(ab);
				}
			}
		}

		this.toolbar = c2;
		List s = this.loadItems();
		Container tablePanel;
		(tablePanel = new Container()).setLayout(new SingleChildLayout());
		page.table = new EntityTable(page);
		DeviceRowModel row = new DeviceRowModel(s);
		page.table.setModel(row);
		page.table.setRowSpacing(10);
		page.table.setSortable(false);
		page.table.addListener(new ListTableListener(page));
		// Columns are added after the model is set and before sortBy, which sorts on the field
		// named by createTableLayout.
		page.addColumns();
		SortInfo i = page.createTableLayout();
		page.table.sortBy(i.fieldName, i.ascending);
		tablePanel.addChildDefault(page.table);
		// The toolbar goes below the table; with a sidebar both are nested in their own panel
		BagProps props;
		if (c != null) {
			(props = this.addWrapped(c)).stretch = 2;
			props.priority = 2;
			Container wrapper;
			(wrapper = new Container()).addFixedSpacer(0, 0);
			(props = wrapper.addWrapped(tablePanel)).stretch = 3;
			props.priority = 3;
			(props = wrapper.addWrapped(this.toolbar)).newRow = true;
			props.stretch = 1;
			props.priority = 1;
			(props = this.addWrapped(wrapper)).stretch = 3;
			props.priority = 3;
		} else {
			(props = this.addWrapped(tablePanel)).stretch = 3;
			props.priority = 3;
			(props = this.addWrapped(this.toolbar)).newRow = true;
			props.stretch = 1;
			props.priority = 1;
		}

		// Runs only once both the toolbar and the table exist, since updateActionStates reads
		// both.
		this.refresh();
	}

	/**
	 * Reloads the items into the existing row model and re-sorts them. With b true the selection
	 * and focus are kept; with b false focus is cleared. Example: with {A, B} selected, A focused,
	 * and a reload that returns [A, C], A is focused again and added back to the selection, while
	 * B is dropped. If the focused item is gone, no selection is restored.
	 */
	protected final void refreshTable(Boolean b) {
		HashSet hashSet = null;
		Object item = null;
		if (b.booleanValue()) {
			hashSet = new HashSet(this.table.getSelectedItems());
			item = this.table.getFocusedItem();
		}

		DeviceRowModel row = (DeviceRowModel) this.table.getModel();
		List s = this.loadItems();
		DeviceRowModel deviceRowModel = row;
		deviceRowModel.items = s;
		SortInfo info = this.createTableLayout();
		this.table.sortBy(info.fieldName, info.ascending);
		this.table.refresh();
		if (b.booleanValue()) {
			// Restore focus and selection for items that are still present
			HashSet hashSet1;
			// Membership uses equals and hashCode of the reloaded items, so restoring works only
			// when these match the earlier instances.
			if ((hashSet1 = new HashSet(s)).contains(item)) {
				this.table.setFocusedItem(item);
				Iterator iterator = hashSet.iterator();
				while (iterator.hasNext()) {
					Object selected;
					if (hashSet1.contains(selected = iterator.next()))
						this.table.getSelectedItems().add(selected);
				}
			}
		} else {
			this.table.setFocusedItem(null);
		}

	}

	/**
	 * Builds the menu from the actions flagged inContextMenu, in the order they were registered,
	 * followed by an empty item and a Select/Unselect All entry.
	 */
	protected void showContextMenu(Node2 node, Point p, int flags) {
		PopupMenu menu = new PopupMenu();
		Iterator iterator = this.actions != null ? this.actions.iterator() : new ArrayList().iterator();

		while (iterator.hasNext()) {
			ActionEntry entry;
			if ((entry = (ActionEntry) iterator.next()).inContextMenu) {
				String s = entry.label;
				EventListener2 listener = entry.listener;
				String str = s;
				menu.addItemByPath(str, null, listener);
			}
		}

		menu.addEmptyItem();
		SelectAllListener2 selectAll = new SelectAllListener2(this);
		String str1 = "Select/Unselect All";
		menu.addItemByPath(str1, null, selectAll);
		if (menu.getChildren().size() != 0) {
			menu.openFrom(this, p, 0);
		}

	}

	/**
	 * Matches each toolbar button to action entries by label, and when several entries share a
	 * label the last one decides. A button ends disabled only when nothing is selected and its
	 * action's requiresSelection is false. With zero rows selected, Remove (false) is disabled
	 * while Add (true) stays enabled.
	 */
	private void updateActionStates() {
		int size = this.table.getSelectedItems().size();
		Iterator iterator = this.toolbar.getChildren().iterator();

		while (iterator.hasNext()) {
			Object widget;
			if ((widget = iterator.next()) instanceof Button2) {
				Button2 ab = (Button2) widget;
				Iterator entry1 = this.actions.iterator();

				while (entry1.hasNext()) {
					ActionEntry entry2;
					if ((entry2 = (ActionEntry) entry1.next()).label.equals(ab.getLabel())) {
						ab.setDisabled(size == 0 && !entry2.requiresSelection.booleanValue());
					}
				}
			}
		}

	}

	protected void refresh() {
		this.updateActionStates();
		this.onRefresh();
		this.invalidateLayout();
	}

	/**
	 * Clears and refills the toolbar from actions, then reapplies the selection-based states; it
	 * does nothing while actions is null.
	 */
	protected final void rebuildActions() {
		if (this.actions != null) {
			this.toolbar.removeAll();
			Iterator entry = this.actions.iterator();

			while (entry.hasNext()) {
				ActionEntry entry1;
				if ((entry1 = (ActionEntry) entry.next()).visibleOnToolbar) {
					Button2 ab = new Button2(entry1.label);
					ab.setMargin(80);
					ab.addChangeListener(entry1.listener);
					ab.setDisabled(!entry1.requiresSelection.booleanValue());
					this.toolbar.addChildDefault(ab);
				}
			}

			this.updateActionStates();
			this.invalidateLayout();
		}
	}

	/**
	 * Entries are appended without checking for duplicates, so adding the same action twice gives
	 * two buttons and two menu items.
	 */
	protected final void addAction(String label, EventListener2 listener, Boolean visibleOnToolbar,
			Boolean inContextMenu, Boolean requiresSelection) {
		if (this.actions == null)
			this.actions = new ArrayList();
		this.actions.add(new ActionEntry(this, label, listener, visibleOnToolbar, inContextMenu, requiresSelection));
	}

	protected final void addViewAction(Boolean visibleOnToolbar, Boolean inContextMenu) {
		// View, Edit and Remove pass requiresSelection false, while Add passes true, which through
		// updateActionStates keeps Add enabled when nothing is selected.
		this.addAction("View", new ViewListener(this), visibleOnToolbar, inContextMenu, Boolean.valueOf(false));
	}

	protected final void addEditAction(Boolean visibleOnToolbar, Boolean inContextMenu) {
		this.addAction("Edit", new EditListener(this), visibleOnToolbar, inContextMenu, Boolean.valueOf(false));
	}

	protected final void addAddAction(Class objectClass, Boolean visibleOnToolbar, Boolean inContextMenu) {
		this.addAction("Add", new AddListener(this, objectClass), visibleOnToolbar, inContextMenu, Boolean.valueOf(
				true));
	}

	protected final void addRemoveAction(Boolean visibleOnToolbar, Boolean inContextMenu) {
		this.addAction("Remove", new RemoveListener(this), visibleOnToolbar, inContextMenu, Boolean.valueOf(false));
	}

	/**
	 * When this returns 3, ListTableListener opens no dialog on row selection, and when it returns
	 * 1 it forces a read-only dialog.
	 */
	protected int getMode() {
		return 0;
	}

	/**
	 * Does nothing when PanelFactory returns no panel for the item. The title depends on the
	 * item's state: an unsaved item gets Add New plus its type name, a saved editable one gets
	 * Edit plus its name, and read-only viewing gets a plain dialog titled with the name.
	 */
	protected void showEditDialog(Node2 item, Node2 parent, boolean readOnly) {
		WizardPanel panel;
		if ((panel = PanelFactory.createPanel(item, this.session)) != null) {
			panel.setHeading(item.getTitle());
			panel.setItems(item.getContents());
			panel.setEditing(!readOnly);
			if (parent != null) {
				// The panel's mode is the parent's current child count, and the parent becomes the
				// panel's target; with no parent, neither is set.
				panel.setMode(parent.getChildren().size());
				Node2 node2 = parent;
				panel.target = node2;
			}

			panel.rebuild();
			panel.applyEnabled(true);
			Dialog dialog;
			if (!item.isPersisted())
				dialog = new ConfirmDialog("Add New " + item.getTypeName());
			else if (!readOnly)
				dialog = new ConfirmDialog("Edit " + item.getName());
			else
				dialog = new Dialog(item.getName());
			dialog.addFixedSpacer(0, 0);
			dialog.reloadSkin();
			dialog.setResizable(true);
			dialog.applyEnabled(true);
			BagProps props;
			(props = dialog.addWrapped(panel)).stretch = 3;
			props.priority = 3;
			// getDialogSize gives both the minimum and the initial size, which is 1100 by 600
			// unless a subclass overrides it.
			dialog.setMinSize(this.getDialogSize());
			dialog.attachTo(this, this.getDialogSize().width, this.getDialogSize().height);

		}
	}

	/**
	 * The default sort used by initPage and by every refreshTable is nodeName, ascending.
	 */
	protected SortInfo createTableLayout() {
		return new SortInfo("nodeName", true);
	}

	protected Size getDialogSize() {
		return new Size(1100, 600);
	}

	/**
	 * Wraps c in a single-child container under this page's parent and slides from this page to
	 * it; any failure is printed and rethrown unchecked.
	 */
	public final void showPanel(Container c, int index) {
		try {
			BaseListPage page = this;
			Container c1;
			(c1 = new Container()).setLayout(new SingleChildLayout());
			c1.addChildDefault(c);
			c1.setParent(this.getParent());
			new SlideTransition().slideBetween(page, c1, this.getParent(), false, true);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		this.invalidateLayout();
	}

}
