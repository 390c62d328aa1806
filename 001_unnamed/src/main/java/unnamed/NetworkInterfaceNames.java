package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Class NetworkInterfaceNames.
 */
public class NetworkInterfaceNames implements MapEventListener {
    private Device owner;

    /** The interface names. */
    public static List interfaceNames;

    /** The interface name set. */
    public static Set interfaceNameSet;

    /**
     * Instantiates a new network interface names.
     *
     * @param wlan
     *            the wlan
     * @param owner
     *            the owner
     */
    NetworkInterfaceNames(Server wlan, Device owner) {
        this.owner = owner;
    }

    /**
     * On event.
     *
     * @param e
     *            the e
     */
    @Override
    public final void onEvent(MapEvent e) {
    }

    /**
     * Instantiates a new network interface names.
     */
    public NetworkInterfaceNames() {
    }

    /**
     * Gets the interface names.
     *
     * @return the interface names
     */
    public static Collection getInterfaceNames() {
        // The four defaults are added on the first call only; later calls return the same list,
        // including names added since.
        if (interfaceNames == null) {
            interfaceNames = new ArrayList();
            interfaceNameSet = new HashSet();
            addInterfaceName("ath0");
            addInterfaceName("eth0");
            addInterfaceName("eth1");
            addInterfaceName("br0");

        }
        return interfaceNames;
    }

    /**
     * Adds the interface name.
     *
     * @param name
     *            the name
     */
    public static void addInterfaceName(String name) {
        // The set rejects duplicates while the list keeps insertion order. Requires
        // getInterfaceNames to have created both collections first.
        if (interfaceNameSet.contains(name))
            return;
        interfaceNameSet.add(name);
        interfaceNames.add(name);
    }
}
