/*
 * Edits the required SNMP community string under snmp.community, reading an empty string when
 * absent and checking input with validateLength bounds 1 and 32; it is visible only while
 * p_snmp.status is set, the dependency it declares.
 */
package unnamed;

public final class SnmpCommunitySetting extends ConfigSetting
{
	public SnmpCommunitySetting()
	{
		key = "p_snmp.community";
	}

	@Override
	public final String getValue()
	{
		return target.getString("snmp.community", "");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("snmp.community", newValue);
	}

	@Override
	public final String validate(String value)
	{
		return RadioConfigHelper.validateLength(value, "", 1, 32);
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
		return "SNMP Community";
	}

	@Override
	public final boolean isHidden()
	{
		return false;
	}

	@Override
	public final boolean isRequired()
	{
		return true;
	}
}
