/*
 * Edits and runs a ping task. A table lists each device with its current, min, max and average
 * ping and the counts of pings sent and lost, and a second form shows the individual replies of
 * whichever device row has focus. The task's timeout field holds the chosen duration, which can be
 * changed only while the task is new; the Ping button likewise appears only for a new task.
 * reloadData points the chart view at an existing single-series ping-latency scene if the session
 * has one, and always adds a latency series of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PingPanel extends ConfigurablePanel {

    public final int computeHeight() {
        return 625;
    }

    public final void buildColumns() {
        Column deviceColumn = new Column("deviceTag", "Device", 314);
        deviceColumn.primary = true;
        deviceColumn.renderer = new AlertRenderer(MainWindow.getContext());
        table.addColumn(deviceColumn);
        table.addColumn(new Column("lastValue", "Current", 52));
        table.addColumn(new Column("currMin", "Min", 52));
        table.addColumn(new Column("currMax", "Max", 52));
        table.addColumn(new Column("currAvg", "Average", 57));
        table.addColumn(new Column("numPinged", "Count", 40));
        table.addColumn(new Column("numLost", "Lost", 40));
        table.setHeaderVisible(true);
        layoutColumns();
    }

    public final void prepareForm() {
        pingModel = new DeviceRowModel(new ArrayList());
        form.setModel(pingModel);
        Column timeColumn = new Column("time", "Time", 50);
        timeColumn.sortable = true;
        timeColumn.sortable = true;
        form.addColumn(timeColumn);
        form.addColumn(new Column("pingTime", "Ping", 50));
    }

    /**
     * A finished task never enables saving. With no sorted column it does; otherwise it does only
     * while the time column is sortable and ascending, since only the time column's flags are
     * read.
     */
    public final boolean isSaveEnabled() {
        if(device.isFinished()) {
            return false;
        }
        if(form.getSortedColumnName() == null) {
            return true;
        }
        Column timeField = form.findColumn("time");
        if(timeField.sortable && timeField.ascending) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the replies of the focused device row; with no focus or no replies, the form model
     * gets a new empty list.
     */
    public final void populateForm() {
        form.clearRows();
        PingItem item = (PingItem)table.getFocusedItem();
        List rows = item != null && item.replies != null ? item.replies : new ArrayList();
        pingModel.items = rows;
    }

    public final String getDuplicateNameMessage() {
        return "pingBmPanel";
    }

    /**
     * Takes the first scene with exactly one field whose field id is the ping latency kind; if
     * none matches, pendingSeries keeps its previous value.
     */
    public final void reloadData() {
        ChartedFieldSet found = null;
        Iterator iterator = session.getScenes().iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            ChartedFieldSet scene = (ChartedFieldSet)iterator.next();
            if(scene.fields.size() != 1 || ((NodeReference)scene.fields.get(0)).fieldId != DeviceFieldRegistry.pingLatencyField.kind) {
                continue;
            }
            found = scene;
            break;
        } while(true);
        if(found != null) {
            ((ChartPane)view).pendingSeries = found;
        }
        // Set regardless of the search result: one series for the ping latency sensor of the ath0
        // interface, obtained from getOrCreateSensor.
        ArrayList series = new ArrayList();
        series.add(new NodeReference(session.getOrCreateSensor(DeviceFieldRegistry.pingLatencyField.kind, "ath0"), 7));
        ((ChartPane)view).extraSeries = series;
    }

    public final void buildControls2() {
        // Labels map to durations in seconds, e.g. "5 minutes" to 300; "Continuous" maps to -1000.
        ComboBox intervals = new ComboBox(new String[] {
            "1 second", "4 seconds", "5 seconds", "10 seconds", "30 seconds", "1 minute", "5 minutes", "1 hour", 
            "3 hours", "Continuous"
        }, new Object[] {
            Integer.valueOf(1), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(10), Integer.valueOf(30), Integer.valueOf(60), Integer.valueOf(300), Integer.valueOf(3600), 
            Integer.valueOf(10800), Integer.valueOf(-1000)
        });
        // Preselects the task's current timeout. Only a new task lets the user change it, and
        // IntervalListener writes each change back to device.timeout.
        intervals.selectByValue(Integer.valueOf(device.timeout));
        intervals.setDisabled(!device.isNew());
        intervals.addChangeListener(new IntervalListener(this, intervals));
        BagProps props = contentTable.addLabel("Duration");
        props.newRow = true;
        contentTable.addWrapped(intervals);
    }

    /**
     * The cast throws ClassCastException for any task that is not a PingTask.
     */
    public final void setModel(DeviceTask2 device1) {
        device = (PingTask)device1;
    }

    public final DeviceTask2 getModel() {
        return device;
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if(device.isNew()) {
            buttonPanel.addButton("Ping", new PingListener(this));
        }
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    /**
     * Package-visible so IntervalListener can write its timeout.
     */
    PingTask device;
    /**
     * Backs the replies form; populateForm swaps in its items list.
     */
    private DeviceRowModel pingModel;
}
