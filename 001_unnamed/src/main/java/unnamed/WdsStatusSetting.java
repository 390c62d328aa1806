/*
 * Toggle for WDS bridge mode. It reads and writes wireless.1.wds.status when target.hasWdsStatus
 * is true and wireless.1.wds otherwise, with disabled as the default for either key.
 */
package unnamed;

import java.util.List;

public final class WdsStatusSetting extends ConfigSetting {
	
	public WdsStatusSetting() {
		key="wireless.1.wds.status";
	}
	
	@Override
	public final List getOptions() {
		return getEnabledChoices();
	}
	
	@Override
	public final String formatValue(String choice) {
		if(choice.equals("enabled")) return "Enabled";
		return "Disabled";
	}
	
	@Override
	public final String getValue() {
		// setValue must choose the key the same way, or a value it writes would not be read back
		// here.
		if(target.hasWdsStatus()) {
			return target.getString("wireless.1.wds.status", "disabled");
		} else {
			return target.getString("wireless.1.wds", "disabled");
		}
	}
	
	@Override
	public final void setValue(String value) {
		if(target.hasWdsStatus()) {
			target.put("wireless.1.wds.status", value);
		} else {
			target.put("wireless.1.wds", value);
		}
	}
	
	@Override
	public final String getTitle() {
		return "WDS (Transparent Bridge Mode)";
	}
	
	@Override
	public final boolean isToggle() {
		return true;
	}
		
	@Override
	public final boolean isValid() {
		// Valid only when RadioSettings.isEnabledValue accepts the current value.
		String enabled=getValue();
		return RadioSettings.isEnabledValue(enabled);
	}
	
	@Override
	public final boolean isVisible() {
		return true;
	}
}
