/*
 * Shows an Authorized Keys entry that always reads "[not set]" and discards any new value; it is
 * visible only while p_sshd.status is set.
 */
package unnamed;

public final class SshAuthorizedKeysSetting extends ConfigSetting
{
	public SshAuthorizedKeysSetting()
	{
		key = "p_sshd.authkeys";
	}

	@Override
	public final String getValue()
	{
		return "[not set]";
	}

	@Override
	public final void setValue(String newValue)
	{
	}

	@Override
	public final boolean isVisible()
	{
		return target.isSet("p_sshd.status");
	}

	@Override
	public final String[] getDependencies()
	{
		return new String[] { "p_sshd.status" };
	}

	@Override
	public final String getTitle()
	{
		return "Authorized Keys";
	}
}
