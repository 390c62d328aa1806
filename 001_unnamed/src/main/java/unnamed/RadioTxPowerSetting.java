/*
 * Edits the first radio's output power. In numeric mode the value is stored relative to
 * getTxPowerOffset, so getValue adds the offset and setValue subtracts it. validate sets the lower
 * bound by firmware version and checks the input against it and getTxPowerMax.
 */
package unnamed;

public final class RadioTxPowerSetting extends ConfigSetting {

	public RadioTxPowerSetting() {
		key="p_radio.1.txpower";
	}
	
	@Override
	public final String[] getDependencies() {
		return new String[] { "p_radio.1.freq",
				   "p_radio.1.antenna.gain",
				   "p_radio.1.cable.loss" };
	}
	
	@Override
	public final String validate(String str) {
		int baseMax;
		// Firmware that compares at or above 5.5.9 reads the lower bound from $radio1_txpower_min,
		// with a default of -4.
		if(target.firmwareVersion.compareTo("5.5.9")>=0) {
			baseMax=target.getInt("$radio1_txpower_min", -4);
		} else {
			int chains=target.getInt("$radio1_chains", 1);
			int chainComp=0;
			// Two chains add 3 and three chains add 5; any other count adds 0.
			if(chains==2) chainComp=3;
			else if(chains==3) chainComp=5;
			
			int baseTxPower=target.getTxPowerOffset();
			int maxTxPower=target.getTxPowerMax();
			
			int lowPowerAtten=target.getInt("$radio1_low_txpower_atten",0);
			int lowPowerLimit=target.getInt("$radio1_low_txpower_limit",0);
			
			Object lowTxPowerMode=target.settings.get("$radio1_low_txpower_mode");
			
			baseMax=baseTxPower+chainComp;
			if("1".equals(lowTxPowerMode)) {
				// For example, max 27, attenuation 10 and limit 5 give 12; with base 20, 20-10=10
				// is lower, so 12 is kept.
				int min=maxTxPower-lowPowerAtten-lowPowerLimit;
				if(min<baseMax-lowPowerAtten) min=baseMax-lowPowerAtten;
				baseMax=min;
			}	
		}
		
		return RadioConfigHelper.validateIntRange(str, baseMax,this.target.getTxPowerMax());
	}
	
	
	@Override
	public final boolean isReadOnly() {
		return false;
	}
	
	@Override
	public final String getValue() {
		if(target.isStringMode()) {
			return target.getString("radio.1.txpower","27");
		} else {
			// For example, a stored 20 with offset 6 is shown as 26.
			int value=target.readInt("radio.1.txpower",27);
			return String.valueOf(value+target.getTxPowerOffset());	
		}
	}		
	
	@Override
	public final void setValue(String value) {
		if(target.isStringMode()) {
			target.put("radio.1.txpower",value);
			return;
		} else {
			int val=Integer.valueOf(value);
			int baseTxPower=target.getTxPowerOffset();
			// A value below the offset would be stored as a negative number, so it is stored as 0.
			if(val>=(baseTxPower)) {
				val=val-baseTxPower;
				target.put("radio.1.txpower",String.valueOf(val));
				return;
			}
			target.put("radio.1.txpower","0");	
		}
	}
	
	@Override
	public final boolean isVisible() {
		return true;
	}
	
	@Override
	public final String getTitle() {
		return "Output Power, dBm";
	}
	
	@Override
	public final boolean isAdvanced() {
		return false;
	}
}
