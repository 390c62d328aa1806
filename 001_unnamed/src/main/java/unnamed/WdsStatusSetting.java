package unnamed;

import java.util.List;

public final class WdsStatusSetting extends ConfigSetting {
	
	public WdsStatusSetting() {
		key="wireless.1.wds.status";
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
		if(target.hasWdsStatus()) {
			return target.getString("wireless.1.wds.status", "disabled");
		} else {
			return target.getString("wireless.1.wds", "disabled");
		}
	}
	
	@Override
	public final void setValue(String value) {
		if(target.hasWdsStatus()) {
			target.setString("wireless.1.wds.status", value);
		} else {
			target.setString("wireless.1.wds", value);
		}
	}
	
	@Override
	public final String getLabel() {
		return "WDS (Transparent Bridge Mode)";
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
		return true;
	}
}
