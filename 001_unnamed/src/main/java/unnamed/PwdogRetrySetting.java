/*
 * Edits the watchdog failure count under the pwdog.retry key, reading "3" when the key is absent,
 * checking input through validateIntRange with bounds 0 and 65535, and appearing only while
 * p_pwdog.status is set, which getDependencies also names.
 */
package unnamed;

// Failure count threshold before watchdog triggers
public final class PwdogRetrySetting extends ConfigSetting
{
	public PwdogRetrySetting()
	{
		key = "p_pwdog.retry";
	}

	@Override
	public final String getValue()
	{
		return target.getString("pwdog.retry", "3");
	}

	@Override
	public final void setValue(String newValue)
	{
		target.put("pwdog.retry", newValue);
	}

	@Override
	public final String validate(String value)
	{
		return RadioConfigHelper.validateIntRange(value, 0, 65535);
	}

	@Override
	public final boolean isVisible()
	{
		return target.isSet("p_pwdog.status");
	}

	@Override
	public final String getTitle()
	{
		return "Failure Count To Reboot";
	}

	@Override
	public final boolean isHidden()
	{
		return false;
	}

	@Override
	public final String[] getDependencies()
	{
		return new String[] { "p_pwdog.status" };
	}
}
