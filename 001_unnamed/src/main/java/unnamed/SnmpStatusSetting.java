/*
 * Drives the SNMP agent on/off toggle stored under snmp.status, defaulting to "disabled"; it is
 * always visible and required, offers the shared enabled choices, and the community, contact and
 * location settings use its p_snmp.status key for visibility.
 */
package unnamed;

import java.util.List;

public final class SnmpStatusSetting extends ConfigSetting
{
	public SnmpStatusSetting()
	{
		key = "p_snmp.status";
	}

	@Override
	public final List getOptions()
	{
		return getEnabledChoices();
	}

	@Override
	public final String formatValue(String opt)
	{
		// Any option other than "enabled" is labelled Disabled.
		if (opt.equals("enabled"))
		{
			return "Enabled";
		}
		else
		{
			return "Disabled";
		}
	}

	@Override
	public final String getValue()
	{
		return target.getString("snmp.status", "disabled");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("snmp.status", newValue);
	}

	@Override
	public final boolean isVisible()
	{
		return true;
	}

	@Override
	public final String getTitle()
	{
		return "SNMP Agent";
	}

	@Override
	public final boolean isToggle()
	{
		return true;
	}

	@Override
	public final boolean isValid()
	{
		return RadioSettings.isEnabledValue(getValue());
	}

	@Override
	public final boolean isRequired()
	{
		return true;
	}
}
