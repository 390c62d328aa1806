/*
 * Edits the optional SNMP location under snmp.location, checking input with validateLength bounds
 * 1 and 255; it appears only while p_snmp.status is set, the key it also declares as a dependency.
 */
package unnamed;

public final class SnmpLocationSetting extends ConfigSetting
{
	public SnmpLocationSetting()
	{
		key = "p_snmp.location";
	}

	@Override
	public final String getValue()
	{
		String loc = target.getString("snmp.location", "");
		// An absent or empty stored location is shown as "unknown" rather than as an empty string.
		if (loc.isEmpty()) loc = "unknown";
		return loc;
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("snmp.location", newValue);
	}

	@Override
	public final String validate(String value)
	{
		return RadioConfigHelper.validateLength(value, "", 1, 255);
	}

	@Override
	public final boolean isVisible()
	{
		return target.isSet("p_snmp.status");
	}

	@Override
	public final String[] getDependencies()
	{
		return new String[] { "p_snmp.status" };
	}

	@Override
	public final String getTitle()
	{
		return "SNMP Location";
	}

	@Override
	public final boolean isHidden()
	{
		return false;
	}

	@Override
	public final boolean isRequired()
	{
		return false;
	}
}
