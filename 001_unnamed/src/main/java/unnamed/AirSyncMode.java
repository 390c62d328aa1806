/*
 * Chooses the airSync role, stored in "radio.1.airsync.mode" and defaulting to "1". It is shown
 * only while airSync is set. Other settings branch on this value: timing override appears only for
 * "1" and the master IP only for any other value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AirSyncMode extends ConfigSetting {

    public AirSyncMode() {
        key = "p_radio.1.airsync.mode";
    }

    @Override
    public final String getTitle()  {
        return "Mode";
    }
    @Override
    public final boolean isEditable()        { return true;  }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.airsync.status" }; }
    @Override
    public final boolean isVisible() {
        return target.isSet("p_radio.1.airsync.status");
    }

    @Override
    public final List getOptions() {
        List l = new ArrayList();
        // The stored codes are "1" for Master and "2" for Slave, and the label appears only in the
        // option list.
        l.add(new LvPair("1", "Master"));
        l.add(new LvPair("2", "Slave"));
        return l;
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.airsync.mode", "1");
    }

    @Override
    public final void setValue(String v) {
        target.put("radio.1.airsync.mode", v);
    }
}
