/*
 * Maps one numbered authorized-key slot onto four target keys and presents them as one pipe-joined
 * string. Subclasses supply only the slot index; getValue builds the string once and caches it,
 * while setValue updates the cache and writes or removes all four keys. Visibility depends on that
 * string being non-empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

// SSH authorized key entry; composite string format: "status|type|comment|value"
public abstract class SshAuthKeySetting extends ConfigSetting
{
	/**
	 * Returns the slot digit inserted into every key name, e.g. "2" gives sshd.auth.key.2.status.
	 */
	public abstract String getKeyIndex();

	/**
	 * Null until the first getValue or setValue; after that, target changes made elsewhere are not
	 * seen.
	 */
	private String cachedValue;
	
	@Override
	public final String getValue()
	{
		String keyIndex = getKeyIndex();
		if (cachedValue == null)
		{
			String status;
			// Only the status key decides whether the slot exists; the other three are joined as
			// returned.
			if ((status = target.get("sshd.auth.key." + keyIndex + ".status")) != null)
			{
				String type = target.get("sshd.auth.key." + keyIndex + ".type");
				String comment = target.get("sshd.auth.key." + keyIndex + ".comment");
				String value = target.get("sshd.auth.key." + keyIndex + ".value");
				cachedValue = status + "|" + type + "|" + comment + "|" + value;
			}
			else
			{
				cachedValue = "";
			}
		}
		return cachedValue;
	}

	@Override
	public final void setValue(String comb)
	{
		String keyIndex = getKeyIndex();
		this.cachedValue = comb;
		// An empty string clears the slot by removing all four keys.
		if (comb.equals(""))
		{
			target.remove("sshd.auth.key." + keyIndex + ".status");
			target.remove("sshd.auth.key." + keyIndex + ".type");
			target.remove("sshd.auth.key." + keyIndex + ".comment");
			target.remove("sshd.auth.key." + keyIndex + ".value");
		}
		else
		{
			// The -1 limit keeps trailing empty fields, so "enabled|ssh-rsa||" still yields four
			// entries, with empty comment and value.
			List fields = Arrays.asList(comb.split("\\|", -1));
			String status = (String) fields.get(0);
			String type = (String) fields.get(1);
			String comment = (String) fields.get(2);
			String val = (String) fields.get(3);
			
			target.put("sshd.auth.key." + keyIndex + ".status", status);
			target.put("sshd.auth.key." + keyIndex + ".type", type);
			target.put("sshd.auth.key." + keyIndex + ".comment", comment);
			target.put("sshd.auth.key." + keyIndex + ".value", val);
		}
	}

	// Splits a "|"-separated string into its non-empty tokens
	public static List splitFields(String combinedValue)
	{
		List fields = new ArrayList();
		// StringTokenizer drops empty tokens, so unlike setValue, "a||b" gives two fields rather
		// than three.
		StringTokenizer st = new StringTokenizer(combinedValue, "|");
		while (st.hasMoreTokens())
		{
			String tok = st.nextToken();
			fields.add(tok);
		}
		return fields;
	}

	@Override
	public final boolean isVisible()
	{
		if (target.isLoaded())
		{
			String value = getValue();
			if (!value.equals(""))
			{
				return true;
			}
		}
		return false;
	}

	public static String[] KEY_NAMES =
	{
		"p_sshd.auth.key.1", "p_sshd.auth.key.2",
		"p_sshd.auth.key.3", "p_sshd.auth.key.4",
		"p_sshd.auth.key.5",
	};
	
	@Override
	public final String getTitle()
	{
		return "auth key";
	}	
}
