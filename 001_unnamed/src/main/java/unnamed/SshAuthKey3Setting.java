/*
 * Binds slot 3, so the base class uses sshd.auth.key.3 fields.
 */
package unnamed;

public final class SshAuthKey3Setting extends SshAuthKeySetting
{
	public SshAuthKey3Setting()
	{
		key = "p_sshd.auth.key.3";
	}
	
	@Override
	public final String getKeyIndex()
	{
		return "3";
	}
}
