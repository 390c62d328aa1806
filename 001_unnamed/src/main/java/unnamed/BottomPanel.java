package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer at the bottom of the main window: a strip of tabs (Control
 * Panel for administrators, Alerts, Tasks) above the page of the chosen tab.
 * A click on a tab opens the drawer on its page.
 */
public final class BottomPanel extends Drawer {

	public DeviceManager context;

	public ControlPanelView controlPanel;

	public TaskListView taskList;

	/** index of the Alerts tab */
	public int alertsTab;

	private int tasksTab = -1;

	private ButtonBar tabBar = new ButtonBar();

	private Container content = new Container();

	private List pages = new ArrayList();

	private List titles = new ArrayList();

	private int selected = -1;

	public BottomPanel() {
		addFixedSpacer(0, 0);
		BagProps props = addWrapped(tabBar);
		props.insetLeft = 10;
		props.insetTop = 6;
		props.insetBottom = 5;
		content.setLayout(new SingleChildLayout());
		props = addWrapped(content);
		props.newRow = true;
		props.stretch = 3;
		props.priority = 3;
	}

	public final int addTab(Widget page, String title) {
		// each page in a holder of its own: a page slides another in its place (TaskListView.startTask)
		Container holder = new Container();
		holder.setLayout(new SingleChildLayout());
		holder.addChildDefault(page);
		holder.setParent(content); // a page not shown yet hangs below the drawer too (a task dialog opens on its root)
		pages.add(holder);
		titles.add(title);
		int index = pages.size() - 1;
		tabBar.addButton(title, false, new BottomTabListener(this, index));
		if (selected == -1) {
			showTab(0);
		}
		invalidateLayout();
		return index;
	}

	/**
	 * Adds the Tasks tab, whose page is the task list, with the given icon
	 * (null for none).
	 */
	public final int addEmptyTab(String title, String icon) {
		Container page = new Container(); // the task list slides between itself and a task's page in here
		page.setLayout(new SingleChildLayout());
		page.addChildDefault(taskList);
		tasksTab = addTab(page, title);
		setIcon(icon);
		return tasksTab;
	}

	/**
	 * The icon of the Tasks tab (the bulb showing running or failed tasks).
	 */
	public final void setIcon(String icon) {
		if (tasksTab == -1) {
			return;
		}
		((Button2) tabBar.buttons.get(tasksTab)).setIcon(icon);
		tabBar.invalidateLayout();
		requestRedraw();
	}

	public final void setAlertCount(int count) {
		((Button2) tabBar.buttons.get(alertsTab)).setLabel(titles.get(alertsTab) + " (" + count + ")");
		tabBar.invalidateLayout();
		requestRedraw();
	}

	final void showTab(int index) {
		selected = index;
		tabBar.select((ButtonBarButton) tabBar.buttons.get(index));
		content.removeAll();
		content.addChildDefault((Widget) pages.get(index));
		content.invalidateLayout();
	}

	final void openTab(int index) {
		showTab(index);
		openIfClosed();
		invalidateLayout();
	}

	/**
	 * Shows the task list after a task was started or scheduled.
	 */
	public final void refresh() {
		if (tasksTab != -1) {
			openTab(tasksTab);
		}
	}

	public final void collapse() {
		closeIfOpen();
	}

	@Override
	public final void paintChildren(GlCanvas canvas) {
		// closed, the drawer has room for its tabs only: the page (laid out all the same) is not drawn over them
		content.visible = isOpen();
		super.paintChildren(canvas);
		content.visible = true;
	}
}
