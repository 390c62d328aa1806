package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the pages of measuring tasks (ping, speed test): the task's settings, a table with one
 * row of measurements per device, the measurements of the selected device and their chart.
 */
public abstract class ConfigurablePanel extends TaskPanel {

    // one row per device
    protected TreeList table;

    // the measurements of the device selected in the table
    protected TreeList form;

    // chart of the measurements
    protected Widget view;

    // where the task's settings are shown
    protected Container contentTable;

    // height of the measurement table and chart
    public abstract int computeHeight();

    public abstract void buildColumns();

    public abstract void prepareForm();

    // whether the list of measurements follows the newest one
    public abstract boolean isSaveEnabled();

    public abstract void populateForm();

    // key prefix of the chart's settings
    public abstract String getDuplicateNameMessage();

    public abstract void reloadData();

    public abstract void buildControls2();

    // the page takes the drawer's width, so its scroll bar doesn't cover the table's and chart's right edge
    @Override
    public final boolean isCompact() {
        return true;
    }

    @Override
    public final void buildControls() {
        // the settings in a table of their own: a row of the page spans all its columns
        contentTable = new Container().addSpacerBetween(new BorderInsets(0), new BorderInsets(0, 2, 0, 2));
        buildControls2();
        BagProps props = content.addWrapped(contentTable);
        props.newRow = true;
        props.spanX = 5;
    }

    protected final void layoutColumns() {
        table.updateColumnPositions();
        table.invalidateLayout();
    }

    @Override
    public final void buildSummary(DeviceTask2 task) {
        if (task.isTemplate()) {
            return;
        }
        table = new TreeList(new DeviceRowModel(task.getDevices()));
        buildColumns();
        table.addListener(new MeasurementRowListener(this));
        BagProps props = content.addWrapped(Forms.wrap(table));
        props.newRow = true;
        props.spanX = 5;
        props.stretch = 3;
        props.priority = 3;
        if (task.isNew()) {
            return;
        }
        props = content.addWrapped(buildStatusCard(task));
        props.newRow = true;
        props.spanX = 5;
        props.stretch = 1;
        props.priority = 1;
        // the measurements so far (a task node the server sends carries none)
        session.loadDeviceData(task);
        form = new TreeList();
        prepareForm();
        List devices = new ArrayList();
        for (Iterator it = task.getDevices().iterator(); it.hasNext();) {
            devices.add(((TaskItem) it.next()).node);
        }
        ChartPane chart = new ChartPane(getDuplicateNameMessage());
        view = chart;
        reloadData();
        chart.setDevices(devices, Boolean.FALSE);

        Container results = new Container();
        results.addFixedSpacer(5, 0);
        props = results.addWrapped(Forms.wrap(form));
        props.setOverriddenWidth(200);
        props.stretch = 3; // the samples scroll within the row's height
        props.priority = 3;
        props = results.addWrapped(view);
        props.stretch = 3;
        props.priority = 3;
        props = content.addWrapped(results);
        props.newRow = true;
        props.spanX = 5;
        props.stretch = 3;
        props.priority = 3;
        props.setOverriddenHeight(computeHeight() / 2);
        if (task.getDevices().size() > 0) {
            table.selectItem(task.getDevices().get(0));
        }
    }

    // the selected device's measurements, the newest last when the list follows them
    final void showMeasurements() {
        if (form == null) {
            return;
        }
        populateForm();
        form.refresh();
        if (isSaveEnabled() && form.getModel() != null && form.getModel().getRowCount() > 0) {
            form.scrollToItem(form.getModel().getRow(form.getModel().getRowCount() - 1));
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (table != null) {
            table.refresh();
        }
        showMeasurements();
        if (view != null) {
            view.requestRedraw();
        }
    }
}
