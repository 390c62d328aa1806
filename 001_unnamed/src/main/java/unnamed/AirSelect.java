package unnamed;

import java.util.List;

public final class AirSelect extends ConfigSetting {

    public AirSelect() {
        key = "p_radio.1.polling_fh";
    }

    @Override
    public final String getTitle()           { return "airSelect"; }
    @Override
    public final String getLabel(String v)   { return v.equals("0") ? "Disabled" : "Enabled"; }
    @Override
    public final boolean isOptionSetting()   { return true;   }
    @Override
    public final boolean isPersisted()       { return false;  }
    @Override
    public final List getOptions()           { return toggleOptions(); }
    @Override
    public final String[] getDependencies()  { return new String[] { "p_radio.1.polling" }; }
    @Override
    public final boolean isEnabledValue() {
        return "1".equals(getValue());
    }

    @Override
    public final boolean isApplicable() {
        return target.isSet("p_radio.1.polling") &&
               target.firmwareVersion.compareTo("5.3") >= 0;
    }

    @Override
    public final String getValue() {
        return target.getString("radio.1.polling_fh", "0");
    }

    private String savedChannels;

    @Override
    public final void setValue(String v) {
        if (!isEnabledValue()) {
            savedChannels = target.getRaw("wireless.1.scan_list.channels");
        }
        target.putString("radio.1.polling_fh", v);
        if (isEnabledValue()) {
            target.putString("wireless.1.scan_list.status", "enabled");
        } else {
            // restore FH frequency list if previously set
            if (!RadioConfigHelper.isBlank(savedChannels)) {
                target.putString("wireless.1.scan_list.channels", savedChannels);
            } else {
                target.putString("wireless.1.scan_list.channels", "");
                target.putString("wireless.1.scan_list.status", "disabled");
            }
        }
    }
}
