package unnamed;

import java.util.List;

// Captures support diagnostics before watchdog reboot
public final class PwdogCommandSetting extends ConfigSetting
{
	public PwdogCommandSetting()
	{
		key = "p_pwdog.command";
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
		String cmd;
		if ((RadioConfigHelper.isBlank(cmd = target.getOrDefault("pwdog.command", "disabled")) ||
				"disabled".equals(cmd))) return "disabled";
		else return "enabled";
	}

	@Override
	public final void setValue(String newValue)
	{
		if ("enabled".equals(newValue))
		{
			target.put("pwdog.command", "/bin/support /tmp/emerg /etc/persistent/emerg.supp emerg; reboot -f");
		}
		else
		{
			target.remove("pwdog.command");
		}
	}

	@Override
	public final boolean isApplicable()
	{
		if (target.isLoaded())
		{
			if (target.contains("p_pwdog.status"))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getLabel()
	{
		return "Save Support Info";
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
	public final String[] getDependencies()
	{
		return new String[] { "p_pwdog.status" };
	}
}
