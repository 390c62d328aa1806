/*
 * Lists the contents of one chosen tree node in a table, picking the row source, columns, status
 * text and default sort from the kind of node. setNode resets the per-node state and calls
 * reloadItems(true), which fills items, sets listClass and listType, applies the optional filter,
 * hands the rows to the model, sorts them and restores the earlier focus and selection. The table
 * and listener classes call reloadItems(false) when nodes change. updateForFilter instead lists
 * every session device that matches the shared search box text. listClass and listType are shared
 * with the listeners, which use them to decide where column and sort changes are saved.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeviceListPanel
        extends Toolbar implements Section {

    /**
     * The table is a ListEventHandler, so node change, move and removal events on it come back as
     * reloadItems(false) calls on this panel.
     */
    protected TreeTable table = new ListEventHandler(this);
    /**
     * Row model, replaced on every setNode call; it stays null until the first one, which is why
     * updateForFilter calls setNode first when it is unset.
     */
    private ListNodeTreeModel itemList;
    /**
     * Used to look nodes up by id, read the device list and reach the active scene; the listener
     * classes read it directly.
     */
    DeviceManager session;
    /**
     * Extra filter passed to setNode; when set, reloadItems keeps only the nodes it accepts.
     */
    private SlotFilter nodeFilter;
    /**
     * Tree node whose contents are listed; null means the full session device list.
     */
    private Node2 selectedNode;
    /**
     * Root group of the selected group branch; reloadItems swaps it for the session's current copy
     * of the group with the same id.
     */
    public DevicesGroup deviceGroup;
    /**
     * Path of the selected node inside deviceGroup, used to find that node again after the group
     * has been replaced by a new copy.
     */
    public String deviceKey;
    public SearchBox searchField;
    /**
     * When true a group item lists only its direct devices, otherwise all its descendant devices;
     * read from the "lst_dco" setting, default false.
     */
    public boolean showDco;
    /**
     * Rows currently listed; SearchKeyHandler scrolls to the first of them.
     */
    List items;
    private ButtonStripStyler viewState;
    /**
     * Element class of the current list: Device.class sends column changes to the scene's summary
     * rows, any other class sends them to a stored sort setting, Boolean.class marks a node with
     * nothing to list, and null means not yet decided.
     */
    Class listClass;
    /**
     * Suffix of the sort setting key; for a firmware list the key is
     * "KEY_SORT_INFO_FOR_firmwares".
     */
    String listType;

    public DeviceListPanel() {
        super("");
        table.showHeader = true;
        table.setRowHeight(22);
        session = MainWindow.getContext();
        // Hook that subclasses override to set up the table, run here from the constructor before
        // the search box is bound.
        setupColumns();
        table.setHeaderVisible(false);
        // An empty model so the table has rows to draw before setNode installs the real one.
        table.setModel(new ListNodeTreeModel(new ArrayList()));
        viewState = new ButtonStripStyler();
        MainWindow.styleButtonStrip(viewState);
        // The setting comes back as an Object and is unboxed here, so a stored value that is not a
        // Boolean would throw.
        showDco = (boolean) MainWindow.getInstance().getSettingOrDefault(
                "lst_dco", false);
        setupSearch();
        addChildDefault(viewState);
        setSpacing(5);
        MainWindow.getInstance().fillContextMenu(
                table, null, viewState, 2);
        table.addListener(new ListModelListener(DeviceListPanel.this));
        table.setModel(new ListNodeTreeModel(new ArrayList()));
        // A wide blank column fills the table until a node is chosen and its own columns are
        // added.
        table.addColumn(new Column("dummy", "", 1000));
        addChildDefault(table);
    }

    // only for sub-classing
    protected void setupColumns() {
    }

    /**
     * The recurse flag is ignored and the filter is always cleared, since null is passed as the
     * filter.
     */
    @Override
    public final void setSelected(
            Node2 node, boolean recurse) {
        setNode(node, null);
    }

    /**
     * The status text becomes the title of the enclosing Toolbar; with any other parent it is
     * dropped.
     */
    protected void setStatus(String status) {
        if (getParent() instanceof Toolbar) {
            ((Toolbar) getParent()).setTitle(status);
        }
    }

    /**
     * Any visibility change, whatever the removed flag, makes this panel the main window's current
     * section.
     */
    @Override
    public final void onVisibilityChanged(
            boolean removed) {
        MainWindow.getInstance().setCurrentSection(this);
    }

    // to be sub-classed!
    public void setupSearch() {
        bindSearchBox();
    }

    public final TreeTable getTable() {
        return table;
    }

    /**
     * Attaches to the main window's shared search box: the key handler moves focus to the list and
     * each text change reruns updateForFilter. When the window has no search box, searchField
     * stays unset.
     */
    public final void bindSearchBox() {
        if (MainWindow.getInstance().menuBar != null) {
            searchField = MainWindow.getInstance().menuBar;
            searchField.setFont(new SearchKeyHandler(DeviceListPanel.this));
            searchField.addChangeListener(new SearchActionListener(
                    DeviceListPanel.this));
        }
    }

    /**
     * Called on table changes: refreshes the button strip, shows details for every listed row,
     * records the focused node's id as the active scene's view mode and schedules an update.
     */
    protected void updateView() {
        if (viewState != null) {
            MainWindow.getInstance().fillContextMenu(table, null, viewState,
                    2);
        }
        MainWindow.getInstance().showDetails(table.getAllItems());
        if (table.getFocusedItem() != null) {
            User user = session.getActiveScene();
            user.viewMode = ((Node2) table.getFocusedItem()).id;
        }
        MainWindow.getInstance().scheduleUpdate();
    }

    /**
     * Rebuilds list in table column order from each column's SortableColumn source, first copying
     * the column's width and sort state into it; every column source must be a SortableColumn or
     * the cast throws.
     */
    public static void updateColumnRows(List list,
            TreeList table) {
        list.clear();
        for (Iterator iter = table.getColumns().iterator();
                iter.hasNext();) {
            Column col = (Column) iter.next();
            SortableColumn scol = (SortableColumn) col.source;
            scol.width = col.width;
            // Sort state is encoded as 1 for a sortable ascending column, 2 for a sortable
            // descending one and 0 for a column that is not sortable.
            scol.sortOrder = col.sortable
                    ? (col.ascending
                            ? 1
                            : 2)
                    : 0;
            list.add(scol);
        }
        MainWindow.getInstance().scheduleUpdate();
    }

    /**
     * Lists every session device matching the search text, trimmed and lower-cased, and selects
     * the first match.
     */
    public final void updateForFilter() {
        table.clearRows();
        List list = session.copyDevices();
        // With no model yet, or a non-device list showing, the panel is first reset to the device
        // list; the text is saved and put back because setNode empties the search box.
        if (itemList == null || listClass != null
                && !listClass.equals(Device.class)) {
            String temp = searchField.getText();
            setNode(null, null);
            searchField.setText(temp);
        }
        listClass = Device.class;
        listType = "devices";
        items = new ArrayList();
        String searchFilter
                = searchField.getText().trim().toLowerCase();
        for (Iterator iter = list.iterator();
                iter.hasNext();) {
            Device device = (Device) iter.next();
            if (device.matchesFilter(searchFilter))
            {
                items.add(device);
            }
        }
        // Drops any matched node whose isDevice is false before the count is shown.
        keepVisibleItems();
        setStatus(items.size() + " device(s) matched");
        itemList.setItems(items);
        List selDevices = new ArrayList();
        // select the first match
        if (items.size() != 0) {
            table.selectItem(items.get(0));
            Node2 node = (Node2) items.get(0);
            selDevices = node.getDevices();
        }
        // Device lists are never sorted here, so this only resets the table's sort.
        applySort(null);
        invalidateLayout();
    }

    /**
     * Keeps only the nodes whose isDevice is true, in their original order.
     */
    private void keepVisibleItems() {
        List newItems = items;
        items = new ArrayList();
        for (Iterator iter = newItems.iterator();
                iter.hasNext();) {
            Node2 node = (Node2) iter.next();
            if (node.isDevice())
            {
                items.add(node);
            }
        }
    }

    /**
     * Device lists always end unsorted. Otherwise a sort the user saved for this listType wins
     * over the default passed in, and with neither the table order is left as it is; a user list
     * with nothing saved sorts by nodeName ascending.
     */
    private void applySort(SortInfo order) {
        if (listClass.equals(Device.class)) {
            table.resetSort();
            return;
        }
        SortInfo sortInfo
                = (SortInfo) MainWindow.getInstance().getSetting("" + "KEY_SORT_INFO_FOR_"
                        + listType);
        if (sortInfo == null) {
            sortInfo = order;
        }
        if (sortInfo != null) {
            table.sortBy(sortInfo.fieldName, sortInfo.ascending);
        }
    }

    /**
     * Rebuilds the rows for selectedNode. selChanged true means the node has just been chosen:
     * columns are added and the view scrolls to the top. False means a refresh after a data
     * change: columns stay, and the selection display is refreshed only if the selection changed.
     */
    public final void reloadItems(boolean selChanged) {
        // Selection and focus are saved before the rows are cleared so they can be restored for
        // nodes that are still listed.
        HashSet selItems
                = new HashSet(table.getSelectedItems());
        Object focItem = table.getFocusedItem();
        table.clearRows();
        boolean initList = false;
        items = new ArrayList();
        SortInfo order = null;
        // No node chosen: every session device except kind 0, deleted and ignored devices;
        // nodeFilter is applied inside this loop, so initList skips the filter pass further down.
        if (selectedNode == null) {
            initList = true;
            listType = "devices";
            items = new ArrayList();
            List list = session.getDeviceList();
            List listCopy = items;
            // The loop holds the session list's monitor, so code that changes the list under the
            // same lock cannot change it during the copy.
            synchronized (list) {
                if (nodeFilter != null) {
                    for (Iterator iter = list.iterator();
                            iter.hasNext();) {
                        Device device = (Device) iter.next();
                        if (device.kind
                                == 0) {
                            continue;
                        }
                        if (nodeFilter.accept(device)) {
                            if (!device.isDeleted()) {
                                if (!device.isIgnored()) {
                                    listCopy.add(device);
                                }
                            }
                        }
                    }
                } else {
                    for (Iterator iter = list.iterator();
                            iter.hasNext();) {
                        Device device = (Device) iter.next();
                        if (device.kind
                                == 0) {
                            continue;
                        }
                        if (!device.isDeleted()) {
                            if (!device.isIgnored()) {
                                listCopy.add(device);
                            }
                        }
                    }
                }
            }
            if (selChanged)
            {
                MainWindow.getInstance().refreshTree(table, true, false);
            }
        } else {
            if (deviceGroup != null && session.getNode(deviceGroup.id) instanceof DevicesGroup) {
                // a changed group comes as a new copy, which the groups tracker fills
                deviceGroup = (DevicesGroup) session.getNode(deviceGroup.id);
                if (selectedNode instanceof DevicesGroup) {
                    selectedNode = deviceGroup;
                }
            }
            // A node the session no longer knows, unless it is a group node or has id 0, is shown
            // as an empty list with a blank column.
            if (session.getNode(selectedNode.id) == null
                    && !(selectedNode instanceof GroupNode)
                    && selectedNode.id != 0) {
                listType = "unknown";
                if (selChanged) {
                    table.addColumn(new Column("dummy", "", 200));
                }
                setStatus("");
                this.listClass = Boolean.class;
            } else if (!(selectedNode instanceof AirControlServer)
                    && !(selectedNode instanceof HardwareItem)
                    && !(selectedNode instanceof GroupNode)
                    && !(selectedNode instanceof DevicesGroup)
                    && !(selectedNode instanceof IgnoredDevicesGroup)
                    && !(selectedNode instanceof RemovedDevicesGroup)
                    && !(selectedNode instanceof NotPlacedDevicesFolder)
                    ) {
                // Folder nodes list their children of one class, each with its own columns and
                // default sort; columns are added only when the node has just been chosen.
                if (selectedNode.isOfType(DeviceTagsFolder.class)) {
                    listType = "tags";
                    setStatus("Configuration Tags");
                    // Tags get no default order, so only a saved sort applies.
                    items = selectedNode.getChildrenOfType(Backup.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Tag", 220)
                        ).primary = true;
                        table.addColumn(new Column("time", "Created On", 105));
                        table.addColumn(new Column("createdUser", "Created By", 110));
                        table.addColumn(new Column("numDevices", "Number of Devices", 120));
                    }
                    this.listClass = Backup.class;
                } else if (selectedNode.isOfType(FirmwareFolder.class)) {
                    listType = "firmwares";
                    setStatus("Firmwares");
                    items = selectedNode.getChildrenOfType(Firmware.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Firmware", 250)
                        ).primary = true;
                        table.addColumn(new Column("version", "Version", 100));
                        table.addColumn(new Column("fileName", "File", 250));
                        table.addColumn(new Column("size", "Size", 50));
                        table.addColumn(new Column("addedByUser", "Added by User", 90));
                        table.addColumn(new Column("addedDate", "Added On", 90));
                    }
                    this.listClass = Firmware.class;
                    order = new SortInfo("nodeName", true);
                } else if (selectedNode.isOfType(RulesFolder.class)) {
                    listType = "rules";
                    setStatus("Rules");
                    items = selectedNode.getChildrenOfType(Rule.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Rule", 250)
                        ).primary = true;
                        table.addColumn(new Column("active", "Is Active", 80));
                    }
                    this.listClass = Rule.class;
                    order = new SortInfo("nodeName", true);
                } else if (selectedNode.isOfType(AlertsFolder.class)) {
                    listType = "alerts";
                    setStatus("Alerts");
                    items = selectedNode.getChildrenOfType(Alert.class);
                    if (selChanged) {
                        Column col = table.addColumn(new Column("cause", "Cause", 200));
                        col.primary = true;
                        AlertRenderer renderer
                                = new AlertRenderer(
                                        session);
                        col.renderer = renderer;
                        table.addColumn(new Column("hostName", "Device Name", 130));
                        table.addColumn(new Column("ap", "SSID", 80));
                        table.addColumn(new Column("wmode", "Wireless Mode", 85,
                                Device.wlanModeValues));
                        table.addColumn(new Column("ip", "IP", 150));
                        table.addColumn(new Column("type", "Type", 65,
                                Alert.levelNames));
                        // Times in this column are printed with the given date pattern.
                        table.addColumn(new Column("time", "Time", 130, new DateFormatter("yyyy.MM.dd HH:mm:ss")));
                        table.addColumn(new Column("mac", "MAC", 150));
                        table.addColumn(new Column("seenByUser", "Checked by User", 150));
                    }
                    this.listClass = Alert.class;
                    // Alerts default to newest first.
                    order = new SortInfo("time", false);
                } else if (selectedNode.isOfType(TaskTemplatesFolder.class)) {
                    // Task templates share the "tasks" listType with the tasks folder, so both use
                    // one saved sort; no status text is set here.
                    listType = "tasks";
                    items = selectedNode.getChildrenOfType(DeviceTask2.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Template Name", 250)
                        ).primary = true;
                        table.addColumn(new Column("shortName", "Task Type", 160));
                    }
                    order = new SortInfo("nodeName", false);
                    this.listClass = DeviceTask2.class;
                } else if (selectedNode.isOfType(TasksFolder.class)) {
                    listType = "tasks";
                    setStatus("Tasks");
                    items = selectedNode.getChildrenOfType(DeviceTask2.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Task", 190)
                        ).primary = true;
                        table.addColumn(new Column("status", "Status", 60));
                        table.addColumn(new Column("result", "Result", 60));
                        table.addColumn(new Column("message", "Message", 250));
                        table.addColumn(new Column("startedTime", "Started On", 100));
                        table.addColumn(new Column("duration", "Duration (s.)", 80));
                        table.addColumn(new Column("cause", "Cause", 80));
                        table.addColumn(new Column("startedByUser", "Started By", 80));
                        table.addColumn(new Column("triggeredRuleName", "Triggered by Rule", 100));
                        table.addColumn(new Column("scheduledByUser", "Scheduled By", 80));
                        table.addColumn(new Column("schedulingType", "Schedule", 80));
                        table.addColumn(new Column("scheduedTime", "Scheduled For", 90));
                        table.addColumn(new Column("scheduledEndTime", "Scheduled Until", 90));
                        table.addColumn(new Column("schedulingPeriod", "Repeat Period", 90));
                        table.addColumn(new Column("execCount", "Number of times scheduled so far", 160));
                    }
                    this.listClass = DeviceTask2.class;
                    // Tasks default to the most recently started first.
                    order = new SortInfo("startedTime", false);
                } else if (selectedNode.isOfType(RolesFolder.class)) {
                    listType = "roles";
                    setStatus("Roles");
                    items = selectedNode.getChildrenOfType(UserRole.class);
                    if (selChanged) {
                        table.addColumn(
                                new Column("nodeName", "Role", 200)
                        ).primary = true;
                        table.addColumn(new Column("canManageUsers", "Manages Users", 100));
                        table.addColumn(new Column("canManageServer", "Manages Server", 100));
                        table.addColumn(new Column("permissions", "Topology Branch Access Permissions", 500));
                    }
                    this.listClass = UserRole.class;
                } else if (selectedNode.isOfType(UsersFolder.class)) {
                    listType = "users";
                    setStatus("Users");
                    items = selectedNode.getChildrenOfType(User.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "User", 120)
                        ).primary = true;
                        table.addColumn(new Column("roleName", "Role", 100));
                        table.addColumn(new Column("email", "E-Mail", 140));
                        table.addColumn(new Column("loggedIn", "Logged-In", 80));
                        table.addColumn(new Column("numSessions", "Open Sessions", 90));
                        table.addColumn(new Column("loggedInOn", "Last Login Time", 100));
                    }
                    this.listClass = User.class;
                    order = new SortInfo("nodeName", true);
                } else if (selectedNode.isOfType(ChartSetsGroup.class)) {
                    listType = "chartedFieldSets";
                    setStatus("Charted field sets");
                    items = selectedNode.getChildrenOfType(ChartedFieldSet.class);
                    if (selChanged) {
                        table.addColumn(new Column("nodeName", "Chart Set Name", 250)
                        ).primary = true;
                        table.addColumn(new Column("details", "Details", 800));
                    }
                    this.listClass = ChartedFieldSet.class;
                    order = new SortInfo("nodeName", true);
                } else if (selectedNode instanceof CustomFolder) {
                    // Custom folders list their device children after the main window's duplicate
                    // removal; the status reads "1 device" for one and "N devices" otherwise.
                    items = MainWindow.getInstance().removeDuplicates(
                            selectedNode.getChildrenOfType(Device.class));
                    if (selChanged) {
                        MainWindow.getInstance().refreshTree(table, true, false);
                    }
                    int size = items.size();
                    setStatus(size == 1 ? "1 device" : (size + " devices"));
                    if (selChanged) {
                        MainWindow.getInstance().refreshTree(table, true, false);
                    }
                    this.listClass = Device.class;
                } else {
                    // Any other node kind has nothing to list and gets a blank column.
                    listClass = Boolean.class;
                    listType = "unknown";
                    setStatus("");
                    if (selChanged) {
                        table.addColumn(new Column("dummy", "", 200));
                    }
                }
            } else {
                // Server, hardware and device-group nodes list devices. The first time a group
                // node is loaded its path and root group are recorded; on later reloads the node
                // is looked up again by that path in the current deviceGroup copy.
                listType = "devices";
                if ((selectedNode instanceof GroupNode) && deviceKey == null) {
                    GroupNode groupNode = (GroupNode) selectedNode;
                    deviceKey = groupNode.getPath();
                    deviceGroup = groupNode.findRootGroup();
                } else if (deviceKey != null) {
                    selectedNode = deviceGroup.findByPath(deviceKey);
                    // If the path no longer resolves, the list is left empty and the method
                    // returns, skipping the model, sort and selection steps below.
                    if (selectedNode == null) {
                        items = new ArrayList();
                        setStatus("Devices");
                        return;
                    }
                }
                if (selectedNode instanceof GroupItem) {
                    items = new ArrayList();
                    GroupItem groupItem = (GroupItem) selectedNode;
                    List list;
                    // Deleted and ignored devices are skipped in both cases, so the count in the
                    // status matches the rows.
                    if (showDco) {
                        list = groupItem.getDirectDevices();
                    } else {
                        list = new ArrayList();
                        groupItem.collectDescendants(list);
                    }
                    for (Iterator iter = list.iterator();
                            iter.hasNext();) {
                        Device device = (Device) iter.next();
                        if (!device.isDeleted()) {
                            if (!device.isIgnored()) {
                                items.add(device);
                            }
                        }
                    }
                } else {
                    if (selectedNode instanceof DevicesGroup) {
                        // A devices group chosen directly becomes deviceGroup, so later refreshes
                        // can swap in the session's new copy.
                        deviceGroup = (DevicesGroup) selectedNode;
                    }
                    items = selectedNode.getChildrenOfType(Device.class);
                }
                if (selChanged) {
                    MainWindow.getInstance().refreshTree(table, true, false);
                }
                int size = items.size();
                setStatus(size == 1 ? "1 device" : (size + " " + "devices"));
                this.listClass = Device.class;
            }
        }
        // the full device list was already filtered above
        if (nodeFilter != null && !initList) {
            // For lists not built from the full device list, only the nodes the filter accepts are
            // kept and the status shows their count.
            List newItems = new ArrayList();
            for (Iterator iter = items.iterator();
                    iter.hasNext();) {
                Node2 node = (Node2) iter.next();
                if (nodeFilter.accept(node))
                {
                    newItems.add(node);
                }
            }
            items = newItems;
            setStatus(items.size() + " device(s) matched:");
        }
        // Rows go to the model before sorting, so the sort applies to the new rows.
        itemList.setItems(items);
        applySort(order);
        // adjust selection
        HashSet newSet = new HashSet(items);
        if (focItem instanceof Node2 && !newSet.contains(focItem)) {
            focItem = session.getNode(((Node2) focItem).id); // a change from the server replaced the node
        }
        // Focus and selection are restored only if the focused node is still listed; each old
        // selected node that is no longer listed is replaced by the session's current node with
        // the same id and kept if that node is listed.
        if (newSet.contains(focItem)) {
            table.setFocusedItem(focItem);
            for (Iterator iter = selItems.iterator();
                    iter.hasNext();) {
                Object item = iter.next();
                if (item instanceof Node2 && !newSet.contains(item)) {
                    item = session.getNode(((Node2) item).id);
                }
                if (newSet.contains(item)) {
                    table.getSelectedItems().add(item);
                }
            }
        }
        table.buildRows(); // the selection keeps only the listed nodes
        if (!selChanged && !selItems.equals(table.getSelectedItems())) {
            table.refreshSelection(); // the toolbar and the device panel show the changed nodes
        }
        // Only a newly chosen node scrolls the view back to the top.
        if (selChanged) {
            table.scrollToTop();
        }
    }

    /**
     * Builds a popup from the main window's menu entries for the selected rows and opens it at the
     * anchor only when it has at least one entry.
     */
    public final void showContextMenu(Point anchor, int style) {
        List list = new ArrayList();
        for (Iterator iter = table.getSelectedItems().iterator();
                iter.hasNext();) {
            list.add(iter.next());
        }
        MainWindow.getInstance().setContextContainer((Container) null);
        PopupMenu contextPopupMenu = new PopupMenu();
        MainWindow.getInstance().buildContextMenu(list, contextPopupMenu,
                null, 2);
        if (contextPopupMenu.getChildren().size() != 0) {
            contextPopupMenu.openFrom(DeviceListPanel.this, anchor,
                    0);
        }
    }

    /**
     * Resets the panel for a new node and optional filter: fresh model, no group or path, empty
     * search box, then reloadItems(true). Afterwards it selects the node itself if it is listed,
     * else the first row, and shows details for a devices group's devices or for all rows.
     */
    public final void setNode(Node2 node, SlotFilter filter) {
        nodeFilter = filter;
        itemList = new ListNodeTreeModel();
        deviceGroup = null;
        this.selectedNode = node;
        deviceKey = null;
        if (node == null) {
            listClass = Device.class;
        } else {
            listClass = null; // known once the node's items are loaded: clearing the search box below keeps the node
        }
        int selObjCount = table.getSelectedItems().size();
        if (selObjCount > 1 && table.getRows().size() != 0) {
        }

        if (items != null && items.size() > 0) {
            Node2 node1 = (Node2) items.get(0);
        }
        // The table is cleared and given the new model before reloadItems(true) adds this node's
        // columns.
        table.clearAll();
        table.setModel(itemList);
        if (searchField != null)
        {
            searchField.setText("");
        }
        reloadItems(true);
        if (items.size() > 0) {
            if (items.contains(node)) {
                table.selectItem(node);
            } else {
                table.selectItem(items.get(0));
            }
            table.refreshSelection();
        }
        if (node instanceof DevicesGroup) {
            List devices = node.getDevices();
            MainWindow.getInstance().showDetails(devices);
        } else if (items.size() != 0) {
            MainWindow.getInstance().showDetails(table.getAllItems());
        }
        MainWindow.getInstance().fillContextMenu(table, null, viewState,
                2);
        invalidateLayout();
    }

    @Override
    public String toString() {
        // The token falls back to "null list" when there is no table.
        String tok = table != null
                ? table.getToken()
                : "null list";
        return "ListPanel [token = " + tok + " isRemoved " + removed + "]";
    }
}
