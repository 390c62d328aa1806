package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A configuration tag to restore: the devices whose configurations it holds; restoring runs a
 * restore task for them (shown in the task list).
 */
public class RestoreConfigPanel extends WizardPanel {

    private Backup backup;

    @Override
    public final void setItems(List items) {
        backup = (Backup) items.get(0);
    }

    @Override
    public final List getItems() {
        return backup.getContents();
    }

    public final void initPage() {
        rebuild();
    }

    @Override
    public final void buildControls() {
        BagProps p = content.addLabel("Restore configurations tagged '" + backup.getName() + "' ("
                + backup.getString("time") + ") on " + backup.entries.size() + " device(s)");
        p.newRow = true;
        p.anchor = 1;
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
        p.stretch = 3;
        p.priority = 3;
    }

    @Override
    public void fillPanel(ButtonPanel buttonPanel) {
    }

    @Override
    public final boolean isRunnable() {
        return true;
    }

    @Override
    public final void prepare() {
    }

    // restores the tag's configurations on its devices (a restore task)
    public final void restore() {
        MainWindow.getInstance().restoreFromTag(getItems());
    }
}
