/*
 * A dialog for editing tracking paths (TransitionItem) and their viewpoints (ViewPoint) under one
 * NamedNode. loadSkin builds a tree of the root's descendants, a toolbar and a property panel.
 * buildToolbar and updatePropertyPanel both rebuild from the tree's focused item, and
 * RemoveNodeListener calls them after a removal. The listener classes in this package call back
 * into addNode, uniqueName and playSelected; new nodes go through the device manager and the
 * firmware manager.
 */
package unnamed;

import java.util.List;

public final class TrackingPathsPanel extends Dialog {
	private ButtonPanel closeButton;
	private StackPanel toolbar;
	private Container propertyPanel;

	/**
	 * The map view. It may be null and each use checks it, so without one Play, Show and viewpoint
	 * capture do nothing.
	 */
	LiveMapView listener;
	TreeTable treeView;
	NamedNode rootNode;
	DeviceManager deviceManager = MainWindow.getContext();
	
	/**
	 * These controls are replaced each time updatePropertyPanel builds a form and are read by
	 * applyChanges. The combos are set only for a TransitionItem.
	 */
	TextField nameField;

	ComboBox transitionCombo;
	ComboBox transitionTimeCombo;
	ComboBox displayTimeCombo;
	ComboBox repeatCombo;
	
	public TrackingPathsPanel(NamedNode rootNode, String title, LiveMapView liveMapView) 
	{
		super(title);
		listener = liveMapView;
		this.rootNode = rootNode;
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		addSpacerBetween(new BorderInsets(0), new BorderInsets(0));
		reloadSkin();
		applyEnabled(true);
		setResizable(true);

		treeView = new TreeTable();
		treeView.setShowRoot(true);
		treeView.setModel(new NodeTreeModel(rootNode));
		treeView.setHeaderVisible(false);
		treeView.setShowRowNumbers(false);
		treeView.setShowRoot(false);
		Column nameColumn = new Column("nodeName", "Tracking Paths", 250);
		nameColumn.tree = true;
		nameColumn.resizable = true;
		treeView.addColumn(nameColumn).renderer = new AlertRenderer(deviceManager);
		treeView.addColumn(new Column("transType", "Transition", 60));
		treeView.addColumn(new Column("transTime", "Trans. Time", 70));
		treeView.addColumn(new Column("displayTime", "Display Time", 75));
		treeView.addColumn(new Column("repeatType", "Repeat", 43));
		treeView.setRoot(rootNode);
		// Focuses the first path if there is one, otherwise the root, so the toolbar built below
		// matches.
		if(rootNode.getChildren().size()!=0){
			treeView.selectNode(rootNode.getChildren().get(0));
			}
		else{
			treeView.selectNode(rootNode);
			}

		treeView.addListener(new DataLoadCallback(this));

		SplitPanel splitPanel = new SplitPanel(2, 2, 320);
		splitPanel.setVerticalNormalImage("artwork/ubntnew_light_vertical_split_normal.png");
		splitPanel.setVerticalHoverImage("artwork/ubntnew_light_vertical_split_normal.png");
		splitPanel.setVerticalGripImage("artwork/ubntnew_vertical_split_black_grip.png");

		Container listPanel = new Container();
		listPanel.addSpacer(new BorderInsets(0));
		BagProps treeProps = listPanel.addWrapped(Forms.wrap(treeView));
		treeProps.newRow = true;
		treeProps.priority = 3;
		treeProps.stretch = 3;

		toolbar = new StackPanel(5);
		BagProps toolbarProps = listPanel.addWrapped(toolbar);
		toolbarProps.newRow = true;
		toolbarProps.insetTop = 10;
		toolbarProps.insetBottom = 10;

		buildToolbar();
		splitPanel.addChildDefault(listPanel);
		propertyPanel = new Container();
		splitPanel.addChildDefault(propertyPanel);
		BagProps splitProps = addWrapped(splitPanel);
		splitProps.stretch = 3;
		splitProps.priority = 3;
		updatePropertyPanel();

		closeButton = new ButtonPanel();
		closeButton.addButtonWithCallback("Close");
		BagProps closeProps = addWrapped(closeButton);
		closeProps.newRow = true;
		closeProps.stretch = 1;

		// A node in copiedNode is reselected only if the device manager's getNode finds its id.
		if ((copiedNode != null) && (deviceManager.getNode(copiedNode.id) != null)) {
			Node2 owner;
			if ((copiedNode instanceof ViewPoint)) {
				// A copied viewpoint is replaced by its path, and this changes the static field
				// itself.
				copiedNode = copiedNode.parent;
			}
			Node2 start = copiedNode;
			Class c = NamedNode.class;
			// walk up to the NamedNode that contains the copied node
			for (owner = start; (owner != null) && (!c.isInstance(owner)); owner = owner.parent) {
			}
			// Only when the nearest NamedNode at or above the copied node is this panel's root; a
			// node under another root is left unselected.
			if (owner == rootNode) {
				treeView.selectNode(copiedNode);
				treeView.refresh();
			}
		}
	}

	/**
	 * Buttons by focused item: a ViewPoint gets Show and Remove; a TransitionItem gets Play,
	 * Remove, Add New Path and Add Current Viewpoint; the root or nothing gets Play All and Add
	 * New Path.
	 */
	void buildToolbar() 
	{
		toolbar.removeAll();
		// The parent is invalidated as well, because the number of buttons changes with the
		// selection.
		toolbar.getParent().invalidateLayout();
		toolbar.invalidateLayout();
		Node2 selected;
		if ((selected = (Node2) treeView.getFocusedItem()) instanceof ViewPoint) {
			toolbar.addChildDefault(new Button2("Show", new ShowViewpointListener(this)));
		}
		if ((!(selected instanceof ViewPoint)) && (!(selected instanceof TransitionItem))) {
			Button2 button;
			(button = new Button2("Play All", new PlayAllListener(this))).setStyle(1);
			toolbar.addChildDefault(button);
		}
		if ((selected instanceof TransitionItem)) {
			Button2 button;
			(button = new Button2("Play", new PlayListener(this))).setStyle(1);
			toolbar.addChildDefault(button);
		}
		if (((selected instanceof TransitionItem)) || ((selected instanceof ViewPoint))) {
			toolbar.addChildDefault(new Button2("Remove", new RemoveNodeListener(this)));
		}
		if (!(selected instanceof ViewPoint)) {
			toolbar.addChildDefault(new Button2("Add New Path", new AddPathListener(this)));
		}
		if ((selected instanceof TransitionItem)) {
			toolbar.addChildDefault(new Button2("Add Current Viewpoint", new AddViewpointListener(this)));
		}
	}

	public final void playSelected() {
		Node2 selected;
		// Viewpoints are not played. Any other focused item, the root included, is handed to
		// startViewTracking and the dialog closes.
		if (((selected = (Node2) treeView.getFocusedItem()) instanceof ViewPoint)) {
			return;
		}
		if (listener != null) {
			listener.startViewTracking(selected);
			close();
		}
	}

	void addNode(Node2 n) 
	{
		// The node gets item index -1, then requestItem is given a SelectionListener, which
		// reveals the node it receives in the tree.
		deviceManager.setItemIndex(n, -1);
		MainWindow.getInstance().getFirmwareManager().requestItem(n, new SelectionListener(this));
	}

	String uniqueName(Class c, String prefix) 
	{
		// Names are checked against every node of the given class under the root.
		List l = rootNode.findAll(c);
		String s = null;

		// Tries prefix1, prefix2 and so on, stopping at the first unused name. With Path-1 and
		// Path-3 taken, Path-1 clashes and Path-2 is returned.
		for (int i = 1; i != 1000000; i++) {
			s = prefix + i;

			boolean bool = false;
			for (Node2 node : (List<Node2>) l) {
				if (s.equals(node.getName())) {
					bool = true;
					break;
				}
			}
			if (!bool)
				break;
		}
		return s;
	}


	void updatePropertyPanel() 
	{
		propertyPanel.removeAll();
		propertyPanel.addSpacerBetween(new BorderInsets(5), new BorderInsets(5));
		propertyPanel.invalidateLayout();
		Node2 selected;
		// With nothing focused, the panel is left empty apart from its spacer.
		if ((selected = (Node2) treeView.getFocusedItem()) == null) {
			return;
		}
		if ((selected instanceof TransitionItem)) 
		{
			TransitionItem t = (TransitionItem) selected;
			propertyPanel.addLabeledChild("Path Name", nameField = new TextField(t.getName()), 200);
			propertyPanel.addLabeledChild("Transition Type", transitionCombo = new ComboBox(TransitionItem.TRANS_TYPE_NAMES, TransitionItem.TRANS_TYPE_VALUES).selectByValue(Integer.valueOf(t.transType)), 200);
			propertyPanel.addLabeledChild("Transition Time", transitionTimeCombo = buildTimeOptions(t.transTime), 200);
			propertyPanel.addLabeledChild("Display Time", displayTimeCombo = buildTimeOptions(t.displayTime), 200);
			propertyPanel.addLabeledChild("Repeat", repeatCombo = new ComboBox(TransitionItem.REPEAT_TYPE_NAMES, TransitionItem.REPEAT_TYPE_VALUES).selectByValue(Integer.valueOf(t.repeatType)), 200);
		} 
		else if ((selected instanceof ViewPoint)) 
		{
			ViewPoint viewPoint = (ViewPoint) selected;
			propertyPanel.addLabeledChild("Viewpoint Name", nameField = new TextField(viewPoint.getName()), 200);
		}
		// Apply appears on its own row under the form, and only for a path or viewpoint.
		if (((selected instanceof TransitionItem)) || ((selected instanceof ViewPoint))) {
			propertyPanel.addLabel("").newRow = true;
			propertyPanel.addWrapped(new Button2("Apply", new RefreshListener4(this))).anchor = 1;
		}
	}

	/**
	 * Offers 67 choices in milliseconds: 0, 0.5, 1 and 1.5 seconds, every whole second from 2 to
	 * 59, then 1 to 5 minutes, up to 300000.
	 */
	private static ComboBox buildTimeOptions(int i) {
		ComboBox combo;
		(combo = new ComboBox()).addItem("0 seconds", Integer.valueOf(0));
		combo.addItem("0.5 second", Integer.valueOf(500));
		combo.addItem("1 second", Integer.valueOf(1000));
		combo.addItem("1.5 second", Integer.valueOf(1500));
		for (int seconds = 2; seconds < 60; seconds++) {
			combo.addItem(seconds + " seconds", Integer.valueOf(seconds * 1000));
		}
		combo.addItem("1 minute", Integer.valueOf(60000));
		for (int minutes = 2; minutes <= 5; minutes++) {
			combo.addItem(minutes + " minutes", Integer.valueOf(minutes * 60 * 1000));
		}
		// A stored time such as 2500 has no matching entry.
		combo.selectByValue(Integer.valueOf(i));
		return combo;
	}

	@Override
	public final Dialog showIn(Widget parent) {
		// The dialog is shown with a listener that ignores every event, passing 900 and 450.
		return super.showAt(parent, new NoOpListener(this), 900, 450);
	}

	// writes the edited property values back into the selected node
	static void applyChanges(TrackingPathsPanel panel) {
		// The controls must still belong to the focused item: a TransitionItem reads all five, a
		// ViewPoint only the name.
		Node2 selected;
		if ((selected = (Node2) panel.treeView.getFocusedItem()) instanceof TransitionItem) {
			TransitionItem t = (TransitionItem) selected;
			t.name = panel.nameField.getText();
			t.transType = panel.transitionCombo.getSelectedInteger();
			t.transTime = panel.transitionTimeCombo.getSelectedInteger();
			t.displayTime = panel.displayTimeCombo.getSelectedInteger();
			t.repeatType = panel.repeatCombo.getSelectedInteger();
		} else if (selected instanceof ViewPoint) {
			ViewPoint viewPoint = (ViewPoint) selected;
			viewPoint.name = panel.nameField.getText();
		}
		// The device manager is told of the node even when it is neither a path nor a viewpoint.
		panel.deviceManager.refreshItem(selected);
	}
	
	/**
	 * Shared by all panels. loadSkin reads it to restore a selection and may move it from a
	 * viewpoint to its path.
	 */
	static Node2 copiedNode;
}
