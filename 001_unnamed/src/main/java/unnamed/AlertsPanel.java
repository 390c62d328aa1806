/*
 * Shows Alert nodes in a list page, taken from the folder whose class is held in alertFilter. A
 * sidebar of two toggle buttons, unchecked and checked, shows a count in each label, and onRefresh
 * rewrites those labels. Each row's context menu offers the opposite of the alert's seen state,
 * the related device, and the registered context actions.
 */
package unnamed;

import java.util.List;

public class AlertsPanel extends BaseListPage {

	/**
	 * Class of the folder whose Alert children are listed and whose sidebar button starts
	 * selected. Constructors that take no filter keep the unchecked folder.
	 */
	protected Class alertFilter = UncheckedAlertsFolder.class;
	private Button2 uncheckedButton;
	private Button2 checkedButton;


	public AlertsPanel() {
		initPage();
	}

	public AlertsPanel(ControlPanelView parent) {
		this.parent3 = parent;
		initPage();
	}

	public AlertsPanel(ControlPanelView parent, Class filter) {
		// Parent and filter are assigned before initPage, so any use of them while the page is
		// built sees these values.
		this.parent3 = parent;
		this.alertFilter = filter;

		initPage();
	}

	/**
	 * Despite its name, this only builds the unchecked button label, from the child count of the
	 * session's port set; 3 children give "Unchecked Alerts (3)". onRefresh calls it again.
	 */
	private String updateActionStates() {
		return "Unchecked Alerts (" + session.getPortSet().getChildren().size() + ")";
	}

	private String checkedLabel() {
		return "Checked Alerts (" + session.getHookSet().getChildren().size() + ")";
	}

	@Override
	protected final Widget createSidebar() {
		detailView = new ToggleButtonBar(150);

		uncheckedButton = new Button2(this.updateActionStates());
		detailView.addButton(uncheckedButton, false);
		uncheckedButton.setIcon("artwork/alerts_unchecked.png");
		uncheckedButton.addChangeListener(new ShowEditorListener(this));

		checkedButton = new Button2(this.checkedLabel());


		detailView.addButton(checkedButton, true);
		checkedButton.setIcon("artwork/alerts_checked.png");
		checkedButton.addChangeListener(new ShowListListener(this));


		// Selects the button that matches the filter. A filter that is neither folder class leaves
		// both buttons unselected.
		if (alertFilter == UncheckedAlertsFolder.class) {
			detailView.selectButton(uncheckedButton);
		} else {
			if (alertFilter == CheckedAlertsFolder.class) {
				detailView.selectButton(checkedButton);
			}
		}

		return detailView;
	}

	@Override
	protected final void addColumns() {
		Column causeCol = table.addColumn(new Column("cause", "Cause", 200));
		causeCol.sortable = true;
		causeCol.renderer = new AlertRenderer(session);
		table.addColumn(new Column("time", "Date and Time", 110, new DateFormatter("yyyy.MM.dd HH:mm:ss")));
		table.addColumn(new Column("hostName", "Device Name", 130));
		table.addColumn(new Column("ap", "SSID", 80));
		table.addColumn(new Column("ip", "IP", 90));
		// Type values are displayed through the Alert.levelNames table.
		table.addColumn(new Column("type", "Type", 65, Alert.levelNames));
		table.addColumn(new Column("mac", "MAC", 150));

		table.addColumn(new Column("seenByUser", "Checked by User", 150));
	}

	@Override
	protected final List loadItems() {
		// Looks up the folder object by its class in the main context and casts it to NamedNode,
		// so alertFilter must name a class the context can find.
		NamedNode cf = (NamedNode) MainWindow.getContext().findItem(alertFilter);
		List list = cf.getChildrenOfType(Alert.class);

		return list;
	}

	@Override
	protected final void addActions() {
		this.addRemoveAction(true, true);

	}

	@Override
	protected final Node2 getParentObject() {
		return null;
	}

	@Override
	protected final int getMode() {
		return 3;
	}

	@Override
	protected final void onRefresh() {
		// Rewrites both sidebar labels so their counts follow the current sets.
		uncheckedButton.setLabel(updateActionStates());
		checkedButton.setLabel(this.checkedLabel());

	}

	@Override
	protected final void showContextMenu(Node2 item, Point mp, int rowId) {

		PopupMenu m = new PopupMenu();
		Alert alert = (Alert) item;
		// The first entry depends on the alert's seen flag: seen alerts offer unchecking, unseen
		// ones offer checking.
		if (alert.isSeenByUser()) {
			m.addItemByPath("Mark as Unchecked", null, new DeselectAllListener(this));
		} else {
			m.addItemByPath("Mark as Checked", null, new SelectAllListener(this));
		}
		m.addItemByPath("Show Related Device", null, new RemoveItemListener(this, alert));

		// Registered actions flagged inContextMenu come next, followed by an empty item and the
		// select-all entry.
		for (ActionEntry me : (List<ActionEntry>) this.actions) {
			if (me.inContextMenu)
				m.addItemByPath(me.label, null, me.listener);
		}
		m.addEmptyItem();
		m.addItemByPath("Select/Unselect All", null, new ClearListListener(this));
		m.openFrom(this, mp, 0);
	}


	@Override
	protected final SortInfo createTableLayout() {
		// The table opens sorted on the time column.
		return new SortInfo("time", false);
	}

}
