/*
 * Offers a four-level polling priority stored in "radio.1.pollingpri", shown only on
 * priority-capable targets running firmware "4" or later. A missing or empty stored value is
 * reported as "3", the "None" option.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AirMaxPriority extends ConfigSetting {

    public AirMaxPriority() {
        key = "p_radio.1.pollingpri";
    }

    @Override
    public final String getTitle()           { return "airMax Priority"; }
    @Override
    public final boolean isEditable()        { return true;  }
    @Override
    public final boolean isVisible() {
        // Firmware versions are compared as strings, so "4.0" and "5.6" pass and "3.9" fails.
        return target.isPriorityCapable() &&
               target.firmwareVersion.compareTo("4") >= 0;
    }

    @Override
    public final String getValue() {
        String v = target.getString("radio.1.pollingpri", "3");
        // An empty stored string counts as unset, so the value is always one of the option codes
        // when nothing has been chosen.
        return v.isEmpty() ? "3" : v;
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.pollingpri", v);
    }

    @Override
    public final List getOptions() {
        // Codes run from "0" (High) to "3" (None), and each code is the string stored on the
        // target.
        List l = new ArrayList();
        l.add(new LvPair("0", "High"));
        l.add(new LvPair("1", "Medium"));
        l.add(new LvPair("2", "Low"));
        l.add(new LvPair("3", "None"));
        return l;
    }
}
