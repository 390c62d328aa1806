package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * "File Changes" tab of a configure task: the system.cfg lines the new configuration changes on each
 * device (old and new value of every key).
 */
public final class FileChangesView extends Container {

    private DeviceConfig config;
    private DeviceManager manager;
    private ConfigureTask task;
    private Container lines;

    public FileChangesView(DeviceConfig config, DeviceManager manager, ConfigureTask task) {
        this.config = config;
        this.manager = manager;
        this.task = task;
        setLayout(new SingleChildLayout());
        lines = new Container();
        lines.addSpacerBetween(new BorderInsets(10), new BorderInsets(2));
        addChildDefault(new Scroller(lines));
        refreshFiles();
    }

    public final void refreshFiles() {
        lines.removeAll();
        lines.addSpacerBetween(new BorderInsets(10), new BorderInsets(2));
        int changes = 0;
        if (config != null && config.radios != null) {
            for (Iterator it = config.radios.iterator(); it.hasNext();) {
                RadioSettings rs = (RadioSettings) it.next();
                List keys = changedKeys(rs);
                if (keys.isEmpty()) {
                    continue;
                }
                BagProps props = lines.addLabel(rs.device.getDisplayName() + " (" + rs.device.getName() + ")");
                props.newRow = true;
                props.anchor = 1;
                props.spanX = 2;
                for (Iterator k = keys.iterator(); k.hasNext();) {
                    String key = (String) k.next();
                    String before = rs.originalSettings != null ? (String) rs.originalSettings.get(key) : null;
                    String after = (String) rs.settings.get(key);
                    props = lines.addLabel("    " + key);
                    props.newRow = true;
                    props.anchor = 1;
                    props = lines.addLabel((before != null ? before : "(none)") + "  \u2192  " + (after != null ? after : "(removed)"));
                    props.anchor = 1;
                    changes++;
                }
            }
        }
        if (changes == 0) {
            BagProps props = lines.addLabel(task != null && !task.isNew() ? "The changes are not kept with the task" : "No changes");
            props.newRow = true;
            props.anchor = 1;
        }
        invalidateLayout();
    }

    private static List changedKeys(RadioSettings rs) {
        Set keys = new HashSet(rs.settings.keySet());
        if (rs.originalSettings != null) {
            keys.addAll(rs.originalSettings.keySet());
        }
        List changed = new ArrayList();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            Object before = rs.originalSettings != null ? rs.originalSettings.get(key) : null;
            Object after = rs.settings.get(key);
            if (before == null ? after != null : !before.equals(after)) {
                changed.add(key);
            }
        }
        Collections.sort(changed);
        return changed;
    }
}
