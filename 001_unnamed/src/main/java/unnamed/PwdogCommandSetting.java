/*
 * Exposes the watchdog command as an enabled/disabled toggle, visible only when the target is
 * loaded and p_pwdog.status is set; enabling writes a fixed command under pwdog.command and
 * disabling removes that key.
 */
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
		return getEnabledChoices();
	}

	@Override
	public final String formatValue(String opt)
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
		// Missing, blank or "disabled" reads as disabled; any other stored command, even one not
		// written by setValue, reads as enabled.
		if ((RadioConfigHelper.isBlank(cmd = target.getString("pwdog.command", "disabled")) ||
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
	public final boolean isVisible()
	{
		// The loaded check comes first, so nothing is reported before the target has data.
		if (target.isLoaded())
		{
			if (target.isSet("p_pwdog.status"))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getTitle()
	{
		return "Save Support Info";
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
	public final String[] getDependencies()
	{
		return new String[] { "p_pwdog.status" };
	}
}
