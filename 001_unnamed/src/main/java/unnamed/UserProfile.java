package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The login settings of the desktop client, kept in ~/.AirControl2/ac_client_settings:
 * the servers used so far (the last one first) and whether the password is saved.
 */
public final class UserProfile implements BinarySerializable {
    public List entries = new ArrayList();
    public ProfileEntry activeEntry = new ProfileEntry();
    public boolean settingsPresent;

    public final void setServer(String server) {
        this.activeEntry.id = server;
    }

    public final void setUser(String user) {
        this.activeEntry.name = user;
    }

    public final void setPassword(String password) {
        this.activeEntry.password = password;
    }

    /**
     * The address of the server logged in to, without the port.
     */
    public final String getHost() {
        return SettingsLoginWindow.stripPort(this.activeEntry.id);
    }

    @Override
    public final void write2(BinarySerializer bs) {
        List list = new ArrayList();
        list.add(new ProfileEntry(this.activeEntry.id, this.activeEntry.name, this.settingsPresent ? this.activeEntry.password : ""));
        for (ProfileEntry entry : (List<ProfileEntry>) this.entries) {
            if (!entry.id.equals(this.activeEntry.id)) {
                list.add(entry);
            }
        }
        bs.writeObject(list, 1);
        bs.writeBoolean(this.settingsPresent, 2);
    }

    @Override
    public final void read(BinarySerializer bs) {
        this.entries = (List) bs.readValue(1, null);
        this.settingsPresent = bs.readBoolean(2);
        if (this.entries.size() > 0) {
            ProfileEntry last = (ProfileEntry) this.entries.get(0);
            this.activeEntry = new ProfileEntry(last.id, last.name, last.password);
        }
    }
}
