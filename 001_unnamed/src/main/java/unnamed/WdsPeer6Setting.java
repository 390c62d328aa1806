/*
 * Holds the sixth WDS peer MAC address under wireless.1.wds.6.peer. The key has no p_ prefix and
 * is the stored name itself. The setting cannot be edited and is not persisted.
 */
package unnamed;

public final class WdsPeer6Setting extends ConfigSetting {
    public WdsPeer6Setting() {
        this.key = "wireless.1.wds.6.peer";
    }

    @Override
    public final String getValue() {
        return target.getString("wireless.1.wds.6.peer", "");
    }

    @Override
    public final void setValue(String value) {
        target.put("wireless.1.wds.6.peer", value);
    }

    @Override
    public final String validate(String value) {
        // Blank input passes, which leaves the peer slot empty; other input must be a valid MAC
        // address.
        if(RadioConfigHelper.isBlank(value)) {
            return null;
        }
        return RadioConfigHelper.validateMacAddress(value);
    }

    @Override
    public final boolean isVisible() {
        // Visibility needs WDS status set first; only then does the wireless on state decide.
        if(target.isSet("wireless.1.wds.status")) {
            return target.isWirelessOn();
        }
        return false;
    }   

    @Override
    public final String[] getDependencies() {
        // Includes the key that WirelessModeSetting uses, alongside the WDS status entry.
        return new String[]{
                "p_" + "wirelesss.1.wmode",
                "wireless.1.wds.status"
        };
    }
    
    @Override
    public final String getTitle() {
        return "WDS Peer 6";
    }
    
    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isPersisted() {
        return false;
    } 
}
