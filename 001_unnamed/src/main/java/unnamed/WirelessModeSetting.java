/*
 * Chooses between Station and Access Point modes. The key is p_wirelesss.1.wmode, but the value is
 * stored as radio.1.mode with managed as the default. The WDS peer settings list this key among
 * their dependencies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WirelessModeSetting extends ConfigSetting {

    public WirelessModeSetting() {
        this.key = "p_" + "wirelesss.1.wmode";
    }

    @Override
    public final List getOptions() {
        List rv = new ArrayList();
        rv.add(new LvPair("managed", "Station"));
        rv.add(new LvPair("master", "Access Point"));
        return rv;
    }

    @Override
    public final String formatValue(String value) {
        // Searches a freshly built list in order and returns the key of the first pair whose value
        // field equals the argument, or null if none does.
        Iterator i = getOptions().iterator();
        do {
            if(!i.hasNext())
                break;
            LvPair pair = (LvPair)i.next();
            if(pair.value.equals(value))
                return pair.key;
        } while(true);
        return null;
    }

    @Override
    public final String getValue() {
        // The value is lower-cased on read, so a stored Master reads as master; setValue stores
        // its argument unchanged.
        String mode = target.getString("radio.1.mode", "managed").toLowerCase();
        return mode;
    }

    @Override
    public final void setValue(String value) {
        target.put("radio.1.mode", value);
    }

    @Override
    public final String validate(String value) {
        return null;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final String getTitle() {
        return "Wireless Mode";
    }
    
    /**
     * Overrides ConfigSetting.
     */
    @Override
    public final boolean isRequired() {
        // Not required, even though getValue supplies managed when the entry is missing.
        return false;
    }
}
