package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A configuration tag (the backup of the devices' configurations taken at one time): its name and
 * the devices it holds.
 */
public class BackupPanel extends WizardPanel {

    private Backup backup;
    private TextField nameField;

    @Override
    public final void setItems(List items) {
        backup = (Backup) items.get(0);
    }

    @Override
    public final List getItems() {
        return backup.getContents();
    }

    @Override
    public final void buildControls() {
        nameField = addLabeledField("Tag Name", backup.getName(), 250);
        BagProps p = content.addLabel("Created");
        p.newRow = true;
        p.anchor = 1;
        p = content.addLabel(backup.getString("time") + (backup.owner != null ? " by " + backup.owner : ""));
        p.anchor = 2;

        List devices = new ArrayList();
        for (Iterator it = backup.entries.iterator(); it.hasNext();) {
            Node2 node = session.getNode(((Device3) it.next()).deviceId);
            if (node != null) {
                devices.add(node);
            }
        }
        TreeList table = new TreeList(new DeviceRowModel(devices));
        table.setHeaderVisible(false);
        Column column = new Column("nodeName", "Device", 300);
        column.expand = true;
        column.renderer = new AlertRenderer(session);
        table.addColumn(column);
        p = content.addWrapped(Forms.wrap(table));
        p.newRow = true;
        p.spanX = 2;
        p.stretch = 3;
        p.priority = 3;
    }

    @Override
    public final void fillPanel(ButtonPanel buttonPanel) {
    }

    @Override
    public final boolean isRunnable() {
        if (!validateRequired(nameField)) {
            Dialog.showMessage(errorMessage, "Error", this, null);
            return false;
        }
        return true;
    }

    @Override
    public final void prepare() {
        backup.setName(nameField.getText().trim());
    }
}
