package unnamed;

/**
 * One server the user logged in to: its address (host[:port]), the user name and,
 * when the user chose to save it, the password.
 */
public final class ProfileEntry implements BinarySerializable {
    public String id = "";
    public String name = "";
    public String password = "";

    public ProfileEntry() {
    }

    public ProfileEntry(String id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    @Override
    public final String toString() {
        return this.id;
    }

    @Override
    public final void write2(BinarySerializer bs) {
        bs.writeString(this.id, 1);
        bs.writeString(this.name, 2);
        bs.writeString(this.password, 3);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.id = bs.readString(1);
        this.name = bs.readString(2);
        this.password = bs.readString(3);
    }
}
