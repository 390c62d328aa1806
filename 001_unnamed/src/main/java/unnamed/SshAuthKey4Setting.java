/*
 * Binds slot 4, so the base class uses sshd.auth.key.4 fields.
 */
package unnamed;

public final class SshAuthKey4Setting extends SshAuthKeySetting
{
	public SshAuthKey4Setting()
	{
		key = "p_sshd.auth.key.4";
	}
	
	@Override
	public final String getKeyIndex()
	{
		return "4";
	}
}
