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
        String value = alert.getString(key);
        addValue(label, value != null ? value : "");
    }

    private void addValue(String label, String value) {
        BagProps p = content.addLabel(label);
        p.newRow = true;
        p.anchor = 1;
        p = content.addLabel(value);
        p.anchor = 2;
    }

    @Override
    public final void buildControls() {
        addRow("Device", "nodeName");
        // as the alerts' list shows them (DeviceListPanel)
        addValue("Type", Alert.levelNames[alert.type]);
        addRow("Cause", "cause");
        addValue("Time", new DateFormatter("yyyy.MM.dd HH:mm:ss").format(Integer.valueOf(alert.getTimestamp())));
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
