package unnamed;

import java.util.Collection;

// The server addresses a device may report to, best first (NetworkCollector picks the one it reaches).
public final class InterfacePrefs {
    public Collection preferredAddresses;
}
