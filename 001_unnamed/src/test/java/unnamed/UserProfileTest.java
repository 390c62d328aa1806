package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login settings file (~/.AirControl2/ac_client_settings): the password is kept only when "Save
 * Password" was checked, and the server used last comes first, its older entry replaced.
 */
class UserProfileTest
{
    @TempDir
    Path tmp;

    @BeforeAll
    static void register()
    {
        if (!BinarySerializer.isRegistered(Integer.valueOf(93)))
        {
            BinarySerializer.register(UserProfile.class, Integer.valueOf(93));
            BinarySerializer.register(ProfileEntry.class, Integer.valueOf(197));
        }
    }

    private UserProfile saveAndLoad(UserProfile profile)
    {
        File file = tmp.resolve("ac_client_settings").toFile();
        BinarySerializer.writeObject(file, profile, 1);
        return (UserProfile) BinarySerializer.readObject(file, 1);
    }

    private static UserProfile login(UserProfile profile, String server, String user, String password, boolean savePassword)
    {
        profile.setUser(user);
        profile.setPassword(password);
        profile.setServer(server);
        profile.settingsPresent = savePassword;
        return profile;
    }

    @Test
    void thePasswordIsKeptOnlyWhenSavePasswordIsChecked()
    {
        UserProfile saved = saveAndLoad(login(new UserProfile(), "127.0.0.1:9081", "admin", "secret", false));
        assertEquals("127.0.0.1:9081", saved.activeEntry.id);
        assertEquals("admin", saved.activeEntry.name);
        assertEquals("", saved.activeEntry.password);

        saved = saveAndLoad(login(saved, "127.0.0.1:9081", "admin", "secret", true));
        assertEquals("secret", saved.activeEntry.password);
        assertEquals(1, saved.entries.size());
    }

    @Test
    void theServerUsedLastComesFirst()
    {
        UserProfile saved = saveAndLoad(login(new UserProfile(), "127.0.0.2:9081", "first", "one", true));
        saved = saveAndLoad(login(saved, "127.0.0.3", "second", "two", true));
        saved = saveAndLoad(login(saved, "127.0.0.2:9081", "third", "three", true));
        assertEquals(2, saved.entries.size());
        assertEquals("127.0.0.2:9081", ((ProfileEntry) saved.entries.get(0)).id);
        assertEquals("third", saved.activeEntry.name);
        assertEquals("127.0.0.3", ((ProfileEntry) saved.entries.get(1)).id);
        assertEquals("two", ((ProfileEntry) saved.entries.get(1)).password);
        assertEquals(9081, SettingsLoginWindow.parsePort(((ProfileEntry) saved.entries.get(1)).id));
    }
}
