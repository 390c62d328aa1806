package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Page of a discovery task: where to discover from and how (discovery broadcast or an IP range
 * scan), then the devices it found - new ones, known ones, known ones it did not find and the ones
 * it could not log in to.
 */
public class DiscoveryPanel extends TaskPanel {

    private DiscoveryTask task;

    private ComboBox modeBox;
    private TextField ipRangeField;
    private Checkbox resolveBox;
    private Checkbox routesBox;
    private TextLabel2 progressLabel;

    // found devices (Device, or the id of a device the client knows)
    List newDevices = new ArrayList();
    List existingDevices = new ArrayList();
    List notFoundDevices = new ArrayList();
    List failedDevices = new ArrayList();

    TreeList newDevicesTable;
    TreeList existingDevicesTable;
    TreeList notFoundDevicesTable;
    TreeList failedDevicesTable;

    @Override
    public final void setModel(DeviceTask2 model) {
        task = (DiscoveryTask) model;
    }

    @Override
    public final DeviceTask2 getModel() {
        return task;
    }

    @Override
    public final boolean isCompact() {
        return true;
    }

    @Override
    public final void buildControls() {
        if (task.isNew() && task.ipRange == null) {
            MainWindow.getInstance().loadDataSettings(task);
        }
        Node2 from = session.getNode(task.topologyNodeId);
        BagProps props = content.addLabel("Discover devices from");
        props.newRow = true;
        props.anchor = 1;
        props = content.addLabel(from != null ? from.getName() : "");
        props.anchor = 2;

        modeBox = new ComboBox(DiscoveryTask.discoveryModeNames, DiscoveryTask.discoveryModeValues);
        modeBox.selectByValue(Integer.valueOf(task.discoveryMode));
        modeBox.setMargin(200);
        modeBox.setDisabled(!task.isNew());
        modeBox.addChangeListener(new DiscoveryModeListener(this));
        props = content.addLabel("Discovery Mode");
        props.newRow = true;
        props.anchor = 1;
        content.addWrapped(modeBox).anchor = 2;

        ipRangeField = addLabeledField("IP Range", task.ipRange, 300);
        ipRangeField.setDisabled(!task.isNew() || !isIpRangeMode());

        resolveBox = new Checkbox("Resolve Topology", task.resolveTopology);
        resolveBox.setDisabled(!task.isNew());
        props = content.addLabel("");
        props.newRow = true;
        content.addWrapped(resolveBox).anchor = 2;

        routesBox = new Checkbox("Include Routed Networks", task.includeRoutes);
        routesBox.setDisabled(!task.isNew());
        props = content.addLabel("");
        props.newRow = true;
        content.addWrapped(routesBox).anchor = 2;
    }

    final boolean isIpRangeMode() {
        return modeBox != null ? ((Integer) modeBox.getSelectedValue()).intValue() == 1 : task.isIpRangeMode();
    }

    // the IP range is typed in IP-range mode only
    final void onModeChanged() {
        ipRangeField.setDisabled(!isIpRangeMode());
        requestRedraw();
    }

    @Override
    public final void fillPanel(ButtonPanel buttonPanel) {
        if (task.isNew()) {
            buttonPanel.addButton("Discover", new StartTaskListener(this));
        }
    }

    @Override
    public final boolean isRunnable() {
        errorMessage = null;
        if (isIpRangeMode() && validateRequired(ipRangeField)) {
            Object addresses = IpRangeParser.parseAddresses(ipRangeField.getText());
            if (addresses instanceof String) {
                errorMessage = (String) addresses;
            } else if (((List) addresses).isEmpty()) {
                errorMessage = "Please, enter IP Range";
            }
        }
        if (errorMessage != null) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    @Override
    public final void prepare() {
        task.discoveryMode = isIpRangeMode() ? 1 : 0;
        task.ipRange = ipRangeField.getText().trim();
        task.resolveTopology = resolveBox.isChecked();
        task.includeRoutes = routesBox.isChecked();
        MainWindow.getInstance().saveDataSettings(task);
    }

    // the four device tables replace the task's device list
    @Override
    public final void buildSummary(DeviceTask2 model) {
        if (task.isNew() || task.isTemplate()) {
            return;
        }
        newDevices = copyIds(task.deviceIdsToPlace);
        existingDevices = copyIds(task.excludedIds);
        notFoundDevices = copyIds(task.unresolvedIds);
        failedDevices = copyIds(task.routeParentIds);

        progressLabel = new TextLabel2("");
        BagProps props = content.addWrapped(progressLabel);
        props.newRow = true;
        props.spanX = 2;

        Container tables = new Container();
        tables.addSpacerBetween(new BorderInsets(0), new BorderInsets(4));
        newDevicesTable = addTable(tables, "New Devices", false);
        existingDevicesTable = addTable(tables, "Existing Devices", false);
        notFoundDevicesTable = addTable(tables, "Devices Not Found", true);
        failedDevicesTable = addTable(tables, "Failed Devices", false);
        props = content.addWrapped(tables);
        props.newRow = true;
        props.spanX = 2;
        props.stretch = 3;
        props.priority = 3;

        refreshTables();
        props = content.addWrapped(buildStatusCard(task));
        props.newRow = true;
        props.spanX = 2;
        props.stretch = 1;
        props.priority = 1;
    }

    private TreeList addTable(Container tables, String title, boolean newRow) {
        TreeList table = new TreeList(new DeviceRowModel(new ArrayList()));
        table.setHeaderVisible(false);
        Column column = new Column("nodeName", title, 300);
        column.expand = true;
        column.renderer = new AlertRenderer(session);
        table.addColumn(column);
        Container box = new Container();
        box.addFixedSpacer(0, 2);
        BagProps props = box.addLabel(title);
        props.newRow = true;
        props.anchor = 1;
        props = box.addWrapped(Forms.wrap(table));
        props.newRow = true;
        props.stretch = 3;
        props.priority = 3;
        props = tables.addWrapped(box);
        props.newRow = newRow;
        props.stretch = 3;
        props.priority = 3;
        return table;
    }

    private static List copyIds(List ids) {
        return ids != null ? new ArrayList(ids) : new ArrayList();
    }

    // new, known and failed devices reported while the task runs
    public final void onDiscoveryUpdate(DataRecord record) {
        if (newDevicesTable == null) {
            return;
        }
        newDevices.addAll(record.fields);
        existingDevices.addAll(record.events);
        failedDevices.addAll(record.extras);
        if (task.isIpRangeMode() && record.subscrId != 0) {
            progressLabel.setText(record.subscrId + " address(es) scanned");
        }
        refreshTables();
    }

    // found devices were placed in the topology: their names may have changed
    public final void onDevicesChanged(ChangeSet changes) {
        if (newDevicesTable != null) {
            refreshTables();
        }
    }

    private void refreshTables() {
        refreshTable(newDevicesTable, newDevices);
        refreshTable(existingDevicesTable, existingDevices);
        refreshTable(notFoundDevicesTable, notFoundDevices);
        refreshTable(failedDevicesTable, failedDevices);
    }

    // shows the devices of the list (ids are looked up, Devices not known yet are shown as sent)
    public final void refreshTable(TreeList table, List devices) {
        if (table == null) {
            return;
        }
        List rows = new ArrayList();
        for (Iterator it = devices.iterator(); it.hasNext();) {
            Object item = it.next();
            if (item instanceof Integer) {
                Node2 node = session.getNode(((Integer) item).intValue());
                if (node instanceof Device && !rows.contains(node)) {
                    rows.add(node);
                }
            } else if (item instanceof Device) {
                Node2 known = session.getNode(((Device) item).id);
                Object row = known instanceof Device ? known : item;
                if (!rows.contains(row)) {
                    rows.add(row);
                }
            }
        }
        ((DeviceRowModel) table.getModel()).setItems(rows);
        table.refresh();
    }
}
