/*
 * Binds slot 2, so the base class uses sshd.auth.key.2 fields.
 */
package unnamed;

public final class SshAuthKey2Setting extends SshAuthKeySetting
{
	public SshAuthKey2Setting()
	{
		key = "p_sshd.auth.key.2";
	}
	
	@Override
	public final String getKeyIndex()
	{
		return "2";
	}
}
