package unnamed;

/**
 * Page of a "Start Monitoring" task.
 */
public class StartMonitoringPanel extends TaskPanel {

    public final void buildControls() {
        if(device.isTemplate()) {
            content.addLabel("Start monitoring device(s)");
        } else {
            content.addLabel((new StringBuilder()).append("Start monitoring ").append(device.getDevices().size()).append(" device(s)").toString());
        }
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if(device.isNew()) {
            buttonPanel.addButton("Start Monitoring", new StartTaskListener(this));
        }
    }

    public final void setModel(DeviceTask2 device1) {
        device = (StartMonitoringTask)device1;
    }

    public final DeviceTask2 getModel() {
        return device;
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    private StartMonitoringTask device;
}
