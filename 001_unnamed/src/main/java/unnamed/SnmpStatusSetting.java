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
		return getOptionList();
	}

	@Override
	public final String getOptionLabel(String opt)
	{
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
		return target.getOrDefault("snmp.status", "disabled");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("snmp.status", newValue);
	}

	@Override
	public final boolean isApplicable()
	{
		return true;
	}

	@Override
	public final String getLabel()
	{
		return "SNMP Agent";
	}

	@Override
	public final boolean isToggle()
	{
		return true;
	}

	@Override
	public final boolean isOn()
	{
		return RadioSettings.isEnabled(getValue());
	}

	@Override
	public final boolean isRequired()
	{
		return true;
	}
}
