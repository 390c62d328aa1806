package unnamed;

/**
 * A user's password and login history in the UserStore.
 */
public final class LoginRecord implements BinarySerializable {
	public String password;
	public int lastLogin;
	public int lastFailedLogin;
	public int failedLogins;

	@Override
	public final void write2(BinarySerializer bs) {
		bs.writeString(password, 1);
		bs.writeInt(lastLogin, 2);
		bs.writeInt(lastFailedLogin, 3);
		bs.writeInt(failedLogins, 4);
	}

	@Override
	public final void read(BinarySerializer bs) {
		password = bs.readString(1);
		lastLogin = bs.readInt(2);
		lastFailedLogin = bs.readInt(3);
		failedLogins = bs.readInt(4);
	}
}
