package unnamed;

/**
 * Page of a "Stop Monitoring" task.
 */
public class StopMonitoringPanel extends TaskPanel {

    public final void buildControls() {
        if(device.isTemplate()) {
            content.addLabel("Stop monitoring device(s)");
        } else {
            content.addLabel((new StringBuilder()).append("Stop monitoring ").append(device.getDevices().size()).append(" device(s)").toString());
        }
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if(device.isNew()) {
            buttonPanel.addButton("Stop Monitoring", new StartTaskListener(this));
        }
    }

    public final void setModel(DeviceTask2 device1) {
        device = (StopMonitoringTask)device1;
    }

    public final DeviceTask2 getModel() {
        return device;
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    private StopMonitoringTask device;
}
