package unnamed;

import java.util.List;

public final class SshStatusSetting extends ConfigSetting
{
	public SshStatusSetting()
	{
		key = "p_sshd.status";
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
		return target.getOrDefault("sshd.status", "disabled");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("sshd.status", newValue);
	}

	@Override
	public final boolean isApplicable()
	{
		return true;
	}

	@Override
	public final String getLabel()
	{
		return "SSH Server";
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
	public final boolean isEditable()
	{
		return false;
	}
}
