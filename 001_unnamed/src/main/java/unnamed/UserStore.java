package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Passwords and login records of the server's users by login name, kept apart from the node tree
 * in db/ac_users.db.
 */
public final class UserStore implements BinarySerializable {
	private static final File STORE_FILE = new File("db/ac_users.db");

	private Map records = new HashMap();

	public final synchronized void load() {
		if (STORE_FILE.exists()) {
			UserStore stored = (UserStore) BinarySerializer.readObject(STORE_FILE, 1);
			records = stored.records;
		}
	}

	public final synchronized void save() {
		BinarySerializer.writeObject(STORE_FILE, this, 1);
	}

	private LoginRecord recordOf(String login) {
		LoginRecord record = (LoginRecord) records.get(login);
		if (record == null) {
			record = new LoginRecord();
			records.put(login, record);
		}
		return record;
	}

	public final synchronized void setPassword(String login, String password) {
		recordOf(login).password = password;
		save();
	}

	// the shared secret of the client login handshake
	public final synchronized String getPassword(String login) {
		LoginRecord record = (LoginRecord) records.get(login);
		return record == null ? null : record.password;
	}

	public final synchronized boolean checkPassword(String login, String password) {
		LoginRecord record = (LoginRecord) records.get(login);
		return record != null && record.password != null && record.password.equals(password);
	}

	public final synchronized void rename(String oldLogin, String newLogin) {
		LoginRecord record = (LoginRecord) records.remove(oldLogin);
		if (record != null) {
			records.put(newLogin, record);
			save();
		}
	}

	public final synchronized void recordLogin(String login) {
		LoginRecord record = recordOf(login);
		record.lastLogin = TimeUtils.timestampNow();
		record.failedLogins = 0;
		save();
	}

	public final synchronized void recordFailedLogin(String login) {
		LoginRecord record = recordOf(login);
		record.lastFailedLogin = TimeUtils.timestampNow();
		record.failedLogins++;
		save();
	}

	@Override
	public final void write2(BinarySerializer bs) {
		bs.writeObject(records, 1);
	}

	@Override
	public final void read(BinarySerializer bs) {
		records = (Map) bs.readValue(1, null);
	}
}
