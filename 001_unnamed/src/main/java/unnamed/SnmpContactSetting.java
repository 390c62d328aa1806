/*
 * Edits the required SNMP contact under snmp.contact, reading an empty string when absent and
 * checking input with validateLength bounds 1 and 50; visibility and the declared dependency both
 * rest on p_snmp.status.
 */
package unnamed;

public final class SnmpContactSetting extends ConfigSetting
{
	public SnmpContactSetting()
	{
		key = "p_snmp.contact";
	}

	@Override
	public final String getValue()
	{
		return target.getString("snmp.contact", "");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("snmp.contact", newValue);
	}

	@Override
	public final String validate(String value)
	{
		return RadioConfigHelper.validateLength(value, "", 1, 50);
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
		return "SNMP Contact";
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
