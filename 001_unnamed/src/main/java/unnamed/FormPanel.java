package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Form of a device being added by hand: its address and SSH port (a third-party device has its
 * address only), then what a subclass adds (buildOptions, buildCredentials).
 */
public class FormPanel extends Container {

    // the form takes the width of its page
    public boolean stretched;

    public boolean editing;

    // the items the form edits
    public List entries = new ArrayList();

    private TextField addressField;
    private TextField portField;
    private String errorMessage;

    public FormPanel() {
        addSpacerBetween(new BorderInsets(10), new BorderInsets(3));
    }

    public final void bind(HardwareItem item) {
        entries.clear();
        entries.add(item);
        addSpacerBetween(new BorderInsets(10), new BorderInsets(3));
        addressField = addField("IP Address", item.getIp());
        if (isShown()) {
            portField = addField("SSH Port", String.valueOf(item.getPort() != 0 ? item.getPort() : 22));
        }
        buildOptions();
        buildCredentials();
    }

    private TextField addField(String label, String value) {
        BagProps props = addLabel(label);
        props.newRow = true;
        props.anchor = 1;
        TextField field = new TextField(value != null ? value : "");
        field.setMargin(stretched ? 300 : 150);
        field.setDisabled(!editing);
        addWrapped(field).anchor = 2;
        return field;
    }

    // a device the server logs in to (not a third-party one)
    public final boolean isShown() {
        return !entries.isEmpty() && !(entries.get(0) instanceof ThirdpartyDevice);
    }

    protected void buildOptions() {
    }

    protected void buildCredentials() {
    }

    public final void refresh() {
        invalidateLayout();
        requestRedraw();
    }

    public final boolean isFormValid() {
        errorMessage = null;
        if (addressField.isBlank()) {
            errorMessage = "Please, enter IP Address";
        } else if (RadioConfigHelper.validateIpAddress(addressField.getText().trim()) != null) {
            errorMessage = "IP Address should be a valid IP";
        } else if (portField != null && RadioConfigHelper.validatePort(portField.getText().trim()) != null) {
            errorMessage = "SSH Port should be a valid port";
        }
        if (errorMessage != null) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    public final void collectValues() {
        HardwareItem item = (HardwareItem) entries.get(0);
        item.setIp(addressField.getText().trim());
        if (portField != null) {
            item.setPort(Integer.parseInt(portField.getText().trim()));
        }
    }
}
