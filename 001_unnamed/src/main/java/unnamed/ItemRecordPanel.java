package unnamed;

import java.util.List;

/**
 * Details of an alert.
 */
public class ItemRecordPanel extends WizardPanel {

    private Alert alert;

    @Override
    public final void setItems(List items) {
        alert = (Alert) items.get(0);
    }

    @Override
    public final List getItems() {
        return alert.getContents();
    }

    private void addRow(String label, String key) {
        BagProps p = content.addLabel(label);
        p.newRow = true;
        p.anchor = 1;
        String value = alert.getString(key);
        p = content.addLabel(value != null ? value : "");
        p.anchor = 2;
    }

    @Override
    public final void buildControls() {
        addRow("Device", "nodeName");
        addRow("Type", "type");
        addRow("Cause", "cause");
        addRow("Time", "time");
        addRow("IP Address", "ip");
        addRow("MAC Address", "mac");
        addRow("Host Name", "hostName");
        addRow("Wireless Mode", "wmode");
        addRow("Access Point", "ap");
        addRow("Seen by", "seenByUser");
    }

    @Override
    public final void fillPanel(ButtonPanel buttonPanel) {
    }

    @Override
    public final boolean isRunnable() {
        return true;
    }

    @Override
    public final void prepare() {
    }
}
