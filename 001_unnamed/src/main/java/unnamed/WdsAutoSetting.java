package unnamed;

import java.util.List;

public final class WdsAutoSetting extends ConfigSetting {
	
	public WdsAutoSetting() {
		key="wireless.1.autowds";
	}
	
	@Override
	public final List getOptions() {
		return buildOptions();
	}
	
	@Override
	public final String getDisplayText(String choice) {
		if(choice.equals("enabled")) return "Enabled";
		return "Disabled";
	}
	
	@Override
	public final String getValue() {
		return target.getString("wireless.1.autowds", "disabled");
	}
	
	@Override
	public final void setValue(String value) {
		target.setString("wireless.1.autowds", value);
	}
	
	@Override
	public final String getLabel() {
		return "WDS Auto";
	}
	
	@Override
	public final boolean hasOptions() {
		return true;
	}
		
	@Override
	public final boolean isEnabled() {
		String enabled=getValue();
		return RadioSettings.isEnabledValue(enabled);
	}
	
	@Override
	public final boolean isApplicable() {
		return target.hasKey("wireless.1.wds.status") && target.isWirelessOn();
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
