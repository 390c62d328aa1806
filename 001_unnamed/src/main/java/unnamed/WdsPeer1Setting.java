/*
 * Edits the MAC address of WDS peer slot 1 in wireless.1.wds.1.peer, with an empty string as the
 * default. validate returns null for blank input without checking it, and otherwise returns the
 * result of RadioConfigHelper.validateMacAddress.
 */
package unnamed;

public final class WdsPeer1Setting extends ConfigSetting {
	
	public WdsPeer1Setting() {
		key="wireless.1.wds.1.peer";
	}
	
	@Override
	public final String getValue() {
		return target.getString("wireless.1.wds.1.peer","");
	}
	
	@Override
	public final void setValue(String value) {
		target.put("wireless.1.wds.1.peer",value);
	}
	
	@Override
	public final String validate(String value) {
		if(RadioConfigHelper.isBlank(value)) return null;
		
		return RadioConfigHelper.validateMacAddress(value);
	}
	
	@Override
	public final String getTitle() {
		return "WDS Peer 1";
	}
	
	@Override
	public final boolean isReadOnly() {
		return false;
	}
	
	@Override
	public final boolean isVisible() {
		// Shown only while wireless.1.wds.status is set and wireless is on.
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
