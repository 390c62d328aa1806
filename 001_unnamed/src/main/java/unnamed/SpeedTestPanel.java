package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of a speed test: test duration and direction, then the TX / RX throughput of each device
 * (current, min, max, average, total), the selected device's samples and their chart.
 */
public class SpeedTestPanel extends ConfigurablePanel {

    public final int computeHeight() {
        return 625;
    }

    public final void buildColumns() {
        Column deviceColumn = new Column("nodeName", "Device", 260);
        deviceColumn.primary = true;
        deviceColumn.renderer = new AlertRenderer(MainWindow.getContext());
        table.addColumn(deviceColumn);
        table.addColumn(new Column("txCurr", "TX", 60));
        table.addColumn(new Column("txMin", "TX Min", 60));
        table.addColumn(new Column("txMax", "TX Max", 60));
        table.addColumn(new Column("txAvg", "TX Avg", 60));
        table.addColumn(new Column("rxCurr", "RX", 60));
        table.addColumn(new Column("rxMin", "RX Min", 60));
        table.addColumn(new Column("rxMax", "RX Max", 60));
        table.addColumn(new Column("rxAvg", "RX Avg", 60));
        table.addColumn(new Column("message", "Status", 200));
        table.setHeaderVisible(true);
        layoutColumns();
    }

    public final void prepareForm() {
        sampleModel = new DeviceRowModel(new ArrayList());
        form.setModel(sampleModel);
        form.addColumn(new Column("time", "Time", 50));
        form.addColumn(new Column("txVal", "TX", 70));
        form.addColumn(new Column("rxVal", "RX", 70));
    }

    public final boolean isSaveEnabled() {
        return !test.isFinished();
    }

    public final void populateForm() {
        form.clearRows();
        TrafficStats item = (TrafficStats) table.getFocusedItem();
        List rows = item != null && item.samples != null ? item.samples : new ArrayList();
        sampleModel.items = rows;
    }

    public final String getDuplicateNameMessage() {
        return "speedTestPanel";
    }

    public final void reloadData() {
        List series = new ArrayList();
        series.add(new NodeReference(session.getOrCreateSensor(DeviceFieldRegistry.txThroughputField.kind, "ath0"), 1));
        series.add(new NodeReference(session.getOrCreateSensor(DeviceFieldRegistry.rxThroughputField.kind, "ath0"), 0));
        ((ChartPane) view).extraSeries = series;
    }

    public final void buildControls2() {
        ComboBox durations = new ComboBox(new String[] {
            "10 seconds", "30 seconds", "1 minute", "5 minutes", "10 minutes"
        }, new Object[] {
            Integer.valueOf(10), Integer.valueOf(30), Integer.valueOf(60), Integer.valueOf(300), Integer.valueOf(600)
        });
        durations.selectByValue(Integer.valueOf(test.testDuration));
        durations.setDisabled(!test.isNew());
        durations.addChangeListener(new SpeedTestOptionListener(this, durations, true));
        BagProps props = contentTable.addLabel("Duration");
        props.newRow = true;
        contentTable.addWrapped(durations);

        ComboBox modes = new ComboBox(new String[] {
            "Both directions", "From the device", "To the device"
        }, new Object[] {
            Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(3)
        });
        modes.selectByValue(Integer.valueOf(test.testMode));
        modes.setDisabled(!test.isNew());
        modes.addChangeListener(new SpeedTestOptionListener(this, modes, false));
        props = contentTable.addLabel("Direction");
        props.newRow = true;
        contentTable.addWrapped(modes);
    }

    public final void setModel(DeviceTask2 task) {
        test = (SpeedTest) task;
    }

    public final DeviceTask2 getModel() {
        return test;
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if (test.isNew()) {
            buttonPanel.addButton("Start Test", new StartTaskListener(this));
        }
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    SpeedTest test;
    private DeviceRowModel sampleModel;
}
