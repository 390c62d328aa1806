/*
 * Shows a reconnect task with a label counting its target devices, or a generic label for a
 * template. A Reconnect button is offered only while the task is new.
 */
package unnamed;

public class ReconnectPanel extends TaskPanel {

    public final void setModel(DeviceTask2 device1) {
        device = (ReconnectTask)device1;
    }

    public final DeviceTask2 getModel() {
        return device;
    }

    public final void buildControls() {
        if(device.isTemplate()) {
            content.addLabel("Reconnect device(s)");
        } else {
            // For a task with two devices this reads "Reconnect 2 device(s)".
            content.addLabel((new StringBuilder()).append("Reconnect ").append(device.getDevices().size()).append(" device(s)").toString());
        }
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if(device.isNew()) {
            buttonPanel.addButton("Reconnect", new ReconnectListener(this));
        }
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    private ReconnectTask device;
}
