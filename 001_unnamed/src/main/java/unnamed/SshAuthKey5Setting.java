/*
 * Binds slot 5, so the base class uses sshd.auth.key.5 fields.
 */
package unnamed;

public final class SshAuthKey5Setting extends SshAuthKeySetting
{
	public SshAuthKey5Setting()
	{
		key = "p_sshd.auth.key.5";
	}
	
	@Override
	public final String getKeyIndex()
	{
		return "5";
	}
}
