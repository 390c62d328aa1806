package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Properties of the devices selected in the tree (edited on copies, see PanelFactoryDialog): the
 * description and the port the server logs in on (a device is named by its host name). A field left empty
 * while several devices are edited keeps each device's own value.
 */
public class DevicePanel extends WizardPanel {

    private List items;

    private TextField descriptionField;
    private TextField portField;

    @Override
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final List getItems() {
        return items;
    }

    private boolean single() {
        return items.size() == 1;
    }

    @Override
    public final void buildControls() {
        HardwareItem first = (HardwareItem) items.get(0);
        descriptionField = addLabeledField("Description", single() ? first.getDescription() : "", 250);
        portField = addLabeledField("SSH Port", single() ? String.valueOf(first.getPort()) : "", 80);
    }

    @Override
    public final void fillPanel(ButtonPanel buttonPanel) {
    }

    @Override
    public final boolean isRunnable() {
        errorMessage = null;
        if (!portField.isBlank() && RadioConfigHelper.validatePort(portField.getText().trim()) != null) {
            errorMessage = "SSH Port should be a valid port";
        } else if (single() && portField.isBlank()) {
            errorMessage = "Please, enter SSH Port";
        }
        if (errorMessage != null) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    @Override
    public final void prepare() {
        for (Iterator it = items.iterator(); it.hasNext();) {
            HardwareItem item = (HardwareItem) it.next();
            if (single() || !descriptionField.isBlank()) {
                item.setDescription(descriptionField.getText().trim());
            }
            if (!portField.isBlank()) {
                item.setPort(Integer.parseInt(portField.getText().trim()));
            }
        }
    }
}
