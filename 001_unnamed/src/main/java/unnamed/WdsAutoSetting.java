/*
 * Toggle for the wireless.1.autowds key, with choices from getEnabledChoices and a default of
 * disabled. It is shown only while wireless.1.wds.status is set and wireless is on. isValid holds
 * only when RadioSettings.isEnabledValue accepts the stored value.
 */
package unnamed;

import java.util.List;

public final class WdsAutoSetting extends ConfigSetting {
	
	public WdsAutoSetting() {
		key="wireless.1.autowds";
	}
	
	@Override
	public final List getOptions() {
		return getEnabledChoices();
	}
	
	@Override
	public final String formatValue(String choice) {
		// Any choice other than exactly "enabled" is shown as Disabled.
		if(choice.equals("enabled")) return "Enabled";
		return "Disabled";
	}
	
	@Override
	public final String getValue() {
		return target.getString("wireless.1.autowds", "disabled");
	}
	
	@Override
	public final void setValue(String value) {
		target.put("wireless.1.autowds", value);
	}
	
	@Override
	public final String getTitle() {
		return "WDS Auto";
	}
	
	@Override
	public final boolean isToggle() {
		return true;
	}
		
	@Override
	public final boolean isValid() {
		String enabled=getValue();
		return RadioSettings.isEnabledValue(enabled);
	}
	
	@Override
	public final boolean isVisible() {
		return target.isSet("wireless.1.wds.status") && target.isWirelessOn();
	}
	
	@Override
	public final String[] getDependencies() {
		return new String[] {"p_wirelesss.1.wmode",
			   				 "wireless.1.wds.status"};
	}
	
	@Override
	public final boolean isAdvanced() {
		return false;
	}
}
