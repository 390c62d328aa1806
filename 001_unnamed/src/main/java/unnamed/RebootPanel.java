/*
 * Shows a reboot task: a label naming how many devices it targets, or a generic label for a
 * template. A Reboot button is offered only while the task is new.
 */
package unnamed;

public class RebootPanel extends TaskPanel {

    public final void buildControls() {
        if(device.isTemplate()) {
            content.addLabel("Reboot device(s)");
        } else {
            // For example, three devices give "Reboot 3 device(s)".
            content.addLabel((new StringBuilder()).append("Reboot ").append(device.getDevices().size()).append(" device(s)").toString());
        }
    }

    public final void fillPanel(ButtonPanel buttonPanel) {
        if(device.isNew()) {
            buttonPanel.addButton("Reboot", new RebootListener(this));
        }
    }

    public final void setModel(DeviceTask2 device1) {
        device = (RebootTask)device1;
    }

    public final DeviceTask2 getModel() {
        return device;
    }

    public final boolean isRunnable() {
        return true;
    }

    public final void prepare() {
    }

    private RebootTask device;
}
