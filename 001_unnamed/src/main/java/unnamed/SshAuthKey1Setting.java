/*
 * Binds slot 1, so the base class uses sshd.auth.key.1 fields.
 */
package unnamed;

public final class SshAuthKey1Setting extends SshAuthKeySetting
{
	public SshAuthKey1Setting()
	{
		key = "p_sshd.auth.key.1";
	}
	
	@Override
	public final String getKeyIndex()
	{
		return "1";
	}
}
