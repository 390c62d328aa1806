/*
 * Shows the SSH server state stored under sshd.status as an enabled/disabled toggle, defaulting to
 * "disabled". It is always visible but not editable, and the authorized-keys entry depends on its
 * p_sshd.status key.
 */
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
		return getEnabledChoices();
	}

	@Override
	public final String formatValue(String opt)
	{
		// Only the exact string "enabled" gets the Enabled label; anything else, including an
		// unexpected value, shows as Disabled.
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
		return target.getString("sshd.status", "disabled");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("sshd.status", newValue);
	}

	@Override
	public final boolean isVisible()
	{
		return true;
	}

	@Override
	public final String getTitle()
	{
		return "SSH Server";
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
	public final boolean isEditable()
	{
		return false;
	}
}
