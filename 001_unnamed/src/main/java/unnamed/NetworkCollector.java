/*
 * Collects a device's network state and writes it into its Device object. For devices that do not
 * use the binary protocol, one shell batch runs over a DeviceSession and its output comes back
 * gzipped. Each marker-delimited section is cut out by extractSection and handed to a parser in a
 * fixed order: ifconfig, ARP, config, wlan, bridge structure, bridge MACs, routes, netstat,
 * meminfo, GPS status and airFiber. The instance maps arpEntries and ipByMac are filled by
 * parseArpTable and read later by resolveInterface and parseBridgeRoutes, while routes is filled
 * by parseRoutes before updateLocalAddress reads it. Every detected difference sets the public
 * changed flag. Binary-protocol devices instead get one command on the channel and their
 * interfaces and visible MACs are read from typed chunks.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public final class NetworkCollector extends AbstractSessionAction {

    /**
     * IP address to {upper-case MAC, interface name}, holding only complete ARP rows (flags 0x2);
     * written by parseArpTable, read by resolveInterface.
     */
    private Map arpEntries = new HashMap();
    /**
     * Reverse lookup from upper-case MAC to IP; when one MAC appears with several IPs, the last
     * row parsed wins. It fills VisibleMac.ip in both ARP and bridge parsing.
     */
    private Map ipByMac = new HashMap();
    /**
     * Set to true whenever a collected value differs from what the device held; nothing in this
     * class sets it back to false, so it accumulates across every step of a run.
     */
    public boolean changed = false;
    /**
     * RouteEntry list built by parseRoutes with specific routes first and the default route last;
     * updateLocalAddress scans it in that order.
     */
    private List routes = new ArrayList();

    @Override
    public final Object process(CommChannel channel, Object arg) {
        collectNetworkInfo(channel, (InterfacePrefs) arg);
        return null;
    }

    private static void logDebug(String text) {
        Loggers2.serverLog.debug(text);
    }

    /**
     * Finds the first occurrence of key, then the first ':' (58) after it, then the first ',' (44)
     * after that colon, and returns the trimmed text between them. Example: for the text "lat":
     * 12.5, "lon": 3.1, key "lat" gives "12.5". A value with no comma after it, or a missing key
     * or colon, yields null.
     */
    private static String extractField(String str, String key) {
        int start;
        if ((start = str.indexOf(key)) != -1) {
            int colon;
            if ((colon = str.indexOf(58, start + key.length())) == -1) {
                return null;
            }
            int comma;
            if ((comma = str.indexOf(44, colon + 1)) == -1) {
                return null;
            }
            return str.substring(colon + 1, comma).trim();
        }
        return null;
    }

    /**
     * Returns true only when it actually wrote new coordinates. It refuses when the device is
     * fixed, when the global gpsSync switch is off, or when either string is null. A parse failure
     * is caught below and also yields false.
     */
    public static boolean applyGpsCoordinates(Device device, String latStr, String lonStr, boolean force) {
        if (device.isFixed() || !ServerApp.gpsSync || latStr == null || lonStr == null) {
            return false;
        }
        try {
            float lat = Float.valueOf(latStr);
            float lon = Float.valueOf(lonStr);
            // A (0,0) pair counts as no fix, and both bounds are strict, so a latitude of exactly
            // 85.05113 or a longitude of exactly 180 is rejected.
            if (!(lat == 0 && lon == 0) && !((lat <= -85.05113F || lat >= 85.05113F)
                    || (lon <= -180.0F || lon >= 180.0F))) {
                // A position reported invalid is overwritten even when the position is locked;
                // otherwise a lock blocks the update, and identical values do not count as a
                // change.
                if (device.isInvalid(true)) {
                    logDebug("updating " + device + " gps coordinates to " + lat + "," + lon);
                    device.getTopLeft().latitude = lat;
                    device.getTopLeft().longitude = lon;
                    device.setPositionDirty(true);
                    // The force flag is stored as the manual-position marker: the status-page path
                    // passes true and the config path passes false.
                    device.setManualPosition(force);
                    return true;
                }
                if (device.isPositionLocked()) {
                    return false;
                }
                if (device.getTopLeft().latitude != lat || device.getTopLeft().longitude != lon) {
                    logDebug("updating " + device + " gps coordinates to " + lat + "," + lon);
                    device.getTopLeft().latitude = lat;
                    device.getTopLeft().longitude = lon;
                    device.setPositionDirty(true);
                    device.setManualPosition(force);
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }

    private void parseRoutes(List lines, Device device) {
        RouteEntry routeEntry;
        RouteEntry defRoute = null;
        Iterator iterator = lines.iterator();
        while (true) {
            if (iterator.hasNext()) {
                StringTokenizer tokenizer;
                if ((tokenizer = new StringTokenizer((String) iterator.next(), " \t")).hasMoreTokens()) {
                    routeEntry = new RouteEntry();
                    routeEntry.destination = tokenizer.nextToken();
                    // charAt(0) cannot fail here because StringTokenizer never returns an empty
                    // token.
                    if (isDigit(routeEntry.destination.charAt(0)) && tokenizer.hasMoreTokens()) {
                        routeEntry.gateway = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens()) {
                            routeEntry.maskText = tokenizer.nextToken();
                            routeEntry.mask = IpRangeParser.addressToLong(routeEntry.maskText);
                            routeEntry.network = IpRangeParser.addressToLong(routeEntry.destination) & routeEntry.mask;
                            if (!routeEntry.gateway.equals("0.0.0.0")) {
                                if (routeEntry.destination.equals("0.0.0.0")) {
                                    routeEntry.defaultRoute = true;
                                    defRoute = routeEntry;
                                } else {
                                    this.routes.add(routeEntry);
                                }
                            }
                        }
                    }
                }
            } else {
                // the default route goes last so that specific routes match first
                if (defRoute != null) {
                    this.routes.add(defRoute);
                }
                // The gateway of every route, including any added earlier, is resolved through the
                // ARP data, so parseArpTable must already have run.
                for (RouteEntry routeEntry2 : (List<RouteEntry>) this.routes) {
                    routeEntry2.interfaceName = resolveInterface(routeEntry2.gateway, device);
                }
                return;
            }
        }
    }

    /**
     * Runs the order-marker probe plus both TCP tables, collects the remote IPs of connections to
     * the device's port or to port 22, and returns the first needle found among them. When none
     * matches it falls back to needles.get(0), so needles must not be empty.
     */
    public static String selectMatchingAddress(DeviceSession ds, List needles) {
        StringBuilder sb = new StringBuilder();
        ds.runCommand("[ -e /bin/hexdump ] && echo -n 12 | hexdump -e '/2 \"%04X\"' || echo 3132;echo; cat /proc/net/tcp; cat /proc/net/tcp6", sb, 20000);
        String sb2 = sb.toString();
        byte[] data = sb2.getBytes();
        List lines = ByteLineReader.splitLines(data, 0, data.length);
        boolean bLittleEndian = consumeHexMarker(lines);
        Set serverAdresses = parseActiveIps(lines, ds.getDevice(), bLittleEndian);
        Iterator iterator = needles.iterator();
        while (iterator.hasNext()) {
            String address = (String) iterator.next();
            if (serverAdresses.contains(address)) {
                return address;
            }
        }
        return (String) needles.get(0);
    }

    /**
     * Removes the first line from the caller's list in place and reports whether it equals "3132";
     * that flag becomes the byte-order argument of NetUtils.longToIp. An empty list yields false.
     */
    private static boolean consumeHexMarker(List lines) {
        boolean bLittleEndian = false;
        if (!lines.isEmpty()) {
            bLittleEndian = "3132".equals(lines.get(0));
            lines.remove(0);
        }
        return bLittleEndian;
    }

    /**
     * Expects /proc/net/tcp rows: a slot token that starts with a digit and ends with ':', then a
     * local "ADDR:PORT" and a remote "ADDR:PORT", both in hex. The header row starts with "sl" and
     * is skipped by the digit test. Only rows whose local port equals the device port or 22
     * contribute their remote address.
     */
    private static Set parseActiveIps(List lines, Device device, boolean bLittleEndian) {
        String service;
        Set serverAddresses = new HashSet();
        for (String line : (List<String>) lines) {
            StringTokenizer tokenizer;
            if ((tokenizer = new StringTokenizer(line, "\t ")).hasMoreTokens()
                && isDigit((service = tokenizer.nextToken()).charAt(0))
                && service.endsWith(":") && tokenizer.hasMoreTokens()) {
                String localAddress = tokenizer.nextToken();
                boolean lookAtState = false;
                int colon;
                if ((colon = localAddress.indexOf(58)) != -1) {
                    // The port is hex, e.g. "0016" parses to 22; a malformed value throws
                    // NumberFormatException, and nothing here catches it.
                    long value = Long.parseLong(localAddress.substring(colon + 1), 16);
                    if (value == device.getPort() || value == 22L) {
                        lookAtState = true;
                    }
                }
                if (lookAtState && tokenizer.hasMoreTokens()) {
                    String et = tokenizer.nextToken();
                    // remote address is hex "ADDR:PORT"; only the last 8 hex digits are used
                    String ip = null;
                    int remoteColon;
                    if ((remoteColon = et.indexOf(58)) != -1) {
                        String hexAddress = et.substring(0, remoteColon);
                        if (hexAddress.length() >= 8) {
                            // Only the last 8 hex digits are taken, so a 32-digit tcp6 address
                            // contributes its tail; an all-zero remote address, as on listening
                            // sockets, is skipped.
                            long a = Long.parseLong(hexAddress.substring(hexAddress.length() - 8, hexAddress.length()), 16);
                            if (a != 0L) {
                                ip = NetUtils.longToIp(a, bLittleEndian);
                            }
                        }
                    }
                    if (ip != null) {
                        serverAddresses.add(ip);
                    }
                }
            }
        }
        return serverAddresses;
    }

    /**
     * The arp parameter carries the netstat section. The first surviving line is consumed as the
     * order marker, and the remote addresses of connections to the device are then collected. The
     * first address from the HashSet is used, and iteration order there is unspecified, unless a
     * preferred address from ifPrefs is present; preferred addresses are tried in list order.
     */
    private void updateLocalAddress(List arp, Device device, InterfacePrefs ifPrefs) {
        Set serverAddresses;
        if ((serverAddresses = parseActiveIps(arp, device, consumeHexMarker(arp))).size() == 0) {
            return;
        }
        String ip2 = null;
        ip2 = (String) serverAddresses.iterator().next();
        if (ifPrefs.preferredAddresses != null) {
            Iterator iterator = ifPrefs.preferredAddresses.iterator();
            while (iterator.hasNext()) {
                String ip = (String) iterator.next();
                if (serverAddresses.contains(ip)) {
                    ip2 = ip;
                    break;
                }
            }
        }
        String interfaceName;
        // ARP gives the most direct answer. Failing that, the first route that is default or whose
        // network contains the address decides, and since the default route is stored last,
        // specific routes win.
        if ((interfaceName = resolveInterface(ip2, device)) == null) {
            long addr = IpRangeParser.addressToLong(ip2);
            Iterator iterator = this.routes.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    RouteEntry entry = (RouteEntry) iterator.next();
                    if (!(entry.defaultRoute || (addr & entry.mask) == entry.network)) {
                        continue;
                    }
                    interfaceName = entry.interfaceName;
                } else {
                    interfaceName = null;
                }
                break;
            }
        }
        // When no interface is found, the device keeps its previous interface name and changed is
        // left alone.
        if (interfaceName != null) {
            String oldIp = device.getInterfaceName();
            device.setInterfaceName(interfaceName);
            if (oldIp == null || !oldIp.equals(interfaceName)) {
                this.changed = true;
            }
        }
    }

    /**
     * Returns null when the IP has no complete ARP entry. For a bridge interface (a name beginning
     * "br"), it looks the MAC up among the VisibleMac entries already in device.getRoutes() and
     * returns that entry's member interface instead, falling back to the bridge name when none
     * matches.
     */
    private String resolveInterface(String ip, Device device) {
        String[] data;
        if ((data = (String[]) this.arpEntries.get(ip)) != null) {
            String mac = data[0].toUpperCase();
            String interfaceName = data[1];
            if (interfaceName.startsWith("br")) {
                Iterator iterator = device.getRoutes().iterator();
                while (iterator.hasNext()) {
                    VisibleMac visibleMac = (VisibleMac) iterator.next();
                    if (visibleMac.mac.equals(mac)) {
                        interfaceName = visibleMac.interfaceName;
                        break;
                    }
                }
            }
            return interfaceName;
        }
        return null;
    }

    /**
     * Only ASCII '0' to '9' count; other Unicode digits are rejected.
     */
    private static boolean isDigit(char c) {
        if (c < '0' || c > '9') {
            return false;
        }
        return true;
    }

    /**
     * Reads "brctl show": the header line is skipped. A line with several tokens starts a new
     * bridge named by its first token, and a single-token line is a further port of the previous
     * bridge. The last token is always the port name. Example: "br0 8000.x no eth0" then "ath0"
     * assigns both eth0 and ath0 to br0. It needs device services from parseIfconfig.
     */
    private void assignBridgePorts(List lines, Device device) {
        if (lines.size() < 2) {
            return;
        }
        String bridgeName = "";
        for (int i = 1; i != lines.size(); ++i) {
            StringTokenizer tokenizer = new StringTokenizer((String) lines.get(i), " \t");
            ArrayList tokens = new ArrayList();
            while (tokenizer.hasMoreTokens()) {
                tokens.add(tokenizer.nextToken());
            }
            if (tokens.size() != 1) {
                bridgeName = (String) tokens.get(0);
            }
            String portName = (String) tokens.get(tokens.size() - 1);
            Iterator iterator = device.getServices().iterator();
            while (iterator.hasNext()) {
                NetInterface iface;
                if ((iface = (NetInterface) iterator.next()).name.equals(portName)) {
                    iface.bridgeIf = bridgeName;
                }
            }
        }
    }

    /**
     * Locates the first occurrence of startToken, skips the rest of that line, and collects the
     * following lines until one contains endToken, stripping a trailing '\r'. Empty lines are kept
     * as "". The last line of the text, which has no newline after it, is never added. An absent
     * startToken, or no newline after it, gives an empty list.
     */
    private static List extractSection(String body, String startToken, String endToken) {
        List lines = new ArrayList();
        int start;
        if ((start = body.indexOf(startToken)) != -1) {
            int pos;
            if ((pos = body.indexOf(10, start)) != -1) {
                int lineStart = pos + 1;
                int length = body.length();
                while (lineStart != length) {
                    if ((pos = body.indexOf(10, lineStart)) == -1) {
                        pos = length;
                    }
                    int lineEnd = pos;
                    if (pos != lineStart && body.charAt(lineEnd - 1) == '\r') {
                        lineEnd--;
                    }
                    String line;
                    if ((line = body.substring(lineStart, lineEnd)).indexOf(endToken) != -1
                            || pos == length) {
                        break;
                    }
                    lineStart = pos + 1;
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /**
     * Discards up to i tokens and returns true only if all i were available; i = 0 returns true at
     * once.
     */
    private static boolean skipTokens(StringTokenizer tokenizer, int i) {
        while (i != 0 && tokenizer.hasMoreTokens()) {
            tokenizer.nextToken();
            i--;
        }
        if (i != 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads classic ifconfig output. A header line such as "eth0 Link encap:Ethernet HWaddr
     * 00:11:..." gives the name and, after three skipped tokens, the MAC. "lo Link encap:Local
     * Loopback" has no fifth token and is dropped, and so is wifi0. Indented "inet addr:x" lines
     * set the IP of the current interface from the text after the colon.
     */
    private static void parseIfconfig(List lines, Device device, Map bridges) {
        ArrayList interfaces = new ArrayList();
        NetInterface current = null;
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            int colon;
            String address;
            String line = (String) iterator.next();
            if (line.length() != 0) {
                if (line.charAt(0) == ' ' && current != null) {
                    StringTokenizer tokenizer;
                    String keyword;
                    if ((tokenizer = new StringTokenizer(line, " \t")).hasMoreTokens()) {
                        keyword = tokenizer.nextToken();
                        if (keyword.equals("inet") && tokenizer.hasMoreTokens()
                                && (colon = (address = tokenizer.nextToken()).indexOf(58)) != -1) {
                            current.ip = address.substring(colon + 1);
                        }
                    }
                } else if (line.charAt(0) != ' ') {
                    StringTokenizer tokenizer = new StringTokenizer(line, " \t");
                    NetInterface iface = new NetInterface();
                    if (tokenizer.hasMoreTokens()) {
                        iface.name = tokenizer.nextToken();
                        if (skipTokens(tokenizer, 3) && tokenizer.hasMoreTokens() && !iface.name.equals("wifi0")) {
                            iface.mac = tokenizer.nextToken().toUpperCase();
                            interfaces.add(iface);
                            current = iface;
                            if (iface.name.startsWith("br")) {
                                // Bridges are also collected into the caller's map so that
                                // collectNetworkInfo can decide whose MAC tables to read.
                                bridges.put(iface.name, iface);
                            }
                        }
                    }
                }
            }
        }
        // The device's interface list is replaced entirely, not merged.
        device.setServices(interfaces);
    }

    /**
     * Masquerading needs iptables enabled plus either the system masquerade flag or a first rule
     * that uses the nat table with the MASQUERADE target. Without these it is set to false. A
     * missing netmode leaves router mode untouched, and an empty SSID is ignored. The returned
     * value is the accumulated changed flag, which may already be true from earlier steps.
     */
    public final boolean applySystemSettings(Map settings, Device device) {
        boolean masquerading = false;
        String status = (String) settings.get("iptables.status");
        if (status != null && status.equals("enabled")) {
            String masq = (String) settings.get("iptables.sys.masq.status");
            String cmd = (String) settings.get("iptables.1.cmd");
            if (masq != null && masq.equals("enabled")) {
                masquerading = true;
            } else if (cmd != null && cmd.indexOf("-t nat") != -1 && cmd.indexOf("-j MASQUERADE") != -1) {
                masquerading = true;
            }
        }
        if (masquerading != device.isMasquerading()) {
            this.changed = true;
        }
        device.setMasquerading(masquerading);
        String netmode = (String) settings.get("netmode");
        if (netmode != null) {
            boolean routerMode = false;
            if (netmode.equals("router") || netmode.equals("soho")) {
                routerMode = true;
            }
            if (routerMode != device.isRouterMode()) {
                this.changed = true;
            }
            device.setRouterMode(routerMode);
        }
        String ssid = (String) settings.get("wireless.1.ssid");
        if (ssid != null && !ssid.isEmpty() && !ssid.equals(device.getSsid())) {
            device.setSsid(ssid);
            this.changed = true;
        }
        String lat = (String) settings.get("system.latitude");
        String lon = (String) settings.get("system.longitude");
        if (applyGpsCoordinates(device, lat, lon, false)) {
            this.changed = true;
        }

        String httpdPort = (String) settings.get("httpd.port");
        // A device with a custom port keeps it; otherwise the configured httpd port replaces the
        // web port, and a non-numeric value throws from Integer.valueOf.
        if (!RadioConfigHelper.isBlank(httpdPort) && !device.hasCustomPort()) {
            int port = Integer.valueOf(httpdPort).intValue();
            if (port != device.getWebPort().intValue()) {
                device.setWebPort(port);
                this.changed = true;
            }
        }
        return this.changed;
    }

    /**
     * Splits each line at its first '=' (61), so values may contain '='. Lines without one are
     * ignored, and for a duplicate key the last line wins. The boolean result is discarded;
     * changed carries it.
     */
    private void parseConfig(List lines, Device device) {
        Map settings = new HashMap();
        for (String line : (List<String>) lines) {
            int eq;
            if ((eq = line.indexOf(61)) != -1) {
                settings.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        applySystemSettings(settings, device);
    }

    /**
     * The client list is cleared first, so a device that is not an access point ends up with null.
     * For an access point, every line whose first token contains ':' counts as a client MAC, which
     * leaves out the header.
     */
    private static void parseWlanMacs(List lines, Device device) {
        device.setClientMacs((List) null);
        if (device.isAccessPoint()) {
            List clientMacs = new ArrayList();
            device.setClientMacs(clientMacs);
            for (String line : (List<String>) lines) {
                StringTokenizer tokenizer;
                String token;
                if ((tokenizer = new StringTokenizer(line, " \t")).hasMoreTokens()
                        && (token = tokenizer.nextToken()).indexOf(58) != -1) {
                    clientMacs.add(token.toUpperCase());
                }
            }
        }
    }

    /**
     * Reads /proc/net/arp columns: IP, HW type, flags, MAC, mask, device; the header starts with
     * "IP". Only rows with flags 0x2 are recorded. Bridge rows go into arpEntries and ipByMac but
     * are not emitted as VisibleMac entries. Interfaces starting "eth" mark their MACs local. Sets
     * per interface collapse duplicate MACs.
     */
    private void parseArpTable(List lines, List out) {
        Map interfaceToMacs = new HashMap();
        for (String line : (List<String>) lines) {
            StringTokenizer tokenizer;
            String ip;
            if ((ip = (tokenizer = new StringTokenizer(line, " \t")).nextToken()) != null && !ip.equals("IP")) {
                tokenizer.nextToken();
                String flags = tokenizer.nextToken();
                String mac = tokenizer.nextToken();
                tokenizer.nextToken();
                String interfaceName = tokenizer.nextToken();
                if (mac != null && interfaceName != null && flags.equals("0x2")) {
                    mac = mac.toUpperCase();
                    this.arpEntries.put(ip, new String[]{mac, interfaceName});
                    this.ipByMac.put(mac, ip);
                    Set macs;
                    if (!interfaceName.startsWith("br")) {
                        if ((macs = (Set) interfaceToMacs.get(interfaceName)) == null) {
                            macs = new HashSet();
                            interfaceToMacs.put(interfaceName, macs);
                        }
                        macs.add(mac);
                    }
                }
            }
        }
        for (String interfaceName : (Set<String>) interfaceToMacs.keySet()) {
            for (String mac : (Set<String>) interfaceToMacs.get(interfaceName)) {
                VisibleMac outMac;
                (outMac = new VisibleMac()).interfaceName = interfaceName;
                outMac.mac = mac;
                outMac.isLocal = interfaceName.startsWith("eth");
                outMac.ip = (String) this.ipByMac.get(mac);
                out.add(outMac);
            }
        }
    }

    /**
     * Reads "brctl showmacs" rows of port number, MAC, is-local flag and ageing. A "yes" row whose
     * MAC matches a non-bridge interface from parseIfconfig tells which interface sits on that
     * port number. Other rows are remote MACs remembered with their port. Each remote MAC on an
     * identified port gets that interface and is appended to out; MACs on unidentified ports are
     * dropped.
     */
    private void parseBridgeRoutes(List lines, List out, Device device) {
        List macs;
        Map idByMac = new HashMap();
        macs = new ArrayList();
        Map ifByPort = new HashMap();
        Map ifByMac = new HashMap();
        for (NetInterface iface : (List<NetInterface>) device.getServices()) {
            if (!iface.name.startsWith("br")) {
                ifByMac.put(iface.mac, iface.name);
            }
        }
        for (String line : (List<String>) lines) {
            StringTokenizer tokenizer;
            String idStr;
            if ((tokenizer = new StringTokenizer(line, " \t")).hasMoreTokens()
                    && !(idStr = tokenizer.nextToken()).startsWith("port")) {
                VisibleMac macRec = new VisibleMac();
                if (tokenizer.hasMoreTokens()) {
                    // The MAC is upper-cased to match the keys of ifByMac and ipByMac, which both
                    // store upper case.
                    macRec.mac = tokenizer.nextToken().toUpperCase();
                    if (tokenizer.hasMoreTokens()) {
                        String detail = tokenizer.nextToken();
                        if (detail.equals("yes")) {
                            String interfaceName;
                            if ((interfaceName = (String) ifByMac.get(macRec.mac)) != null) {
                                ifByPort.put(idStr, interfaceName);
                            }
                        } else {
                            macRec.ip = (String) this.ipByMac.get(macRec.mac);
                            macs.add(macRec);
                            idByMac.put(macRec, idStr);
                        }
                    }
                }
            }
        }
        for (String port : (Set<String>) ifByPort.keySet()) {
            String interfaceName = (String) ifByPort.get(port);
            for (VisibleMac macRec : (List<VisibleMac>) macs) {
                String id;
                if ((id = (String) idByMac.get(macRec)).equals(port)) {
                    macRec.interfaceName = interfaceName;
                    macRec.isLocal = interfaceName.startsWith("eth");
                    out.add(macRec);
                }
            }
        }
    }

    public final void collectNetworkInfo(CommChannel channel, InterfacePrefs ifPrefs) {
        Device device = channel.getDevice();
        if (!channel.getDevice().usesBinaryProtocol()) {
            DeviceSession session = new DeviceSession(device, channel.getChannelSource());
            try {
                // Each echo line is a section marker, and consecutive markers bound each section
                // for extractSection, so renaming or reordering a marker breaks the parsing below.
                // The whole output is gzipped on the device before it is sent back.
                String script = "echo theIfconfig ; " + "ifconfig -a ; " + "echo theArp ; " + "cat /proc/net/arp ; "
                        + "echo theRunningCfg ; " + "if [ -f /usr/bin/backupcfg ]; then /usr/bin/backupcfg encode; else if [ -f /tmp/running.cfg ]; then cat /tmp/running.cfg; else cat /tmp/system.cfg; fi; fi ; "
                        + "echo theWlanConfig; " + "wlanconfig ath0 list ; " + "echo theBrStruct ; " + "brctl show ; "
                        + "echo theBrctl ; " + "brctl showmacs br0 ; " + "echo theRouteTable; " + "route -n ; "
                        + "echo theNetstat; " + "[ -e /bin/hexdump ] && echo -n 12 | hexdump -e '/2 \\\"%04X\\\"' || echo 3132;echo; cat /proc/net/tcp ; cat /proc/net/tcp6 ; "
                        + "echo theMeminfo; " + "cat /proc/meminfo |grep MemTotal; "
                        + "echo theWwwStatus; " + "/usr/www/status.cgi|grep gps ;"
                        + "echo theAirFiber; af get rmac;"
                        + "echo theEndOfBatch";
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                ByteArrayOutputStream outErr = new ByteArrayOutputStream();
                session.execute("sh -c \"" + script + "\" | gzip -c", output, outErr, 20000);
                byte[] gzipped = new byte[1048576];
                byte[] compressed = output.toByteArray();
                // Output is unpacked into a 1,048,576-byte buffer, and length is the number of
                // bytes written.
                int length = IoUtil.gunzipInto(new ByteArrayInputStream(compressed), gzipped);
                String body = new String(gzipped, 0, length);
                // A fresh route list is installed before parseArpTable and parseBridgeRoutes
                // append their VisibleMac entries to it.
                device.setRoutes(new ArrayList());
                Map ifMap = new HashMap();

                // parseIfconfig must run first: bridge-port assignment and MAC-table parsing read
                // the interface list it stores.
                parseIfconfig(extractSection(body, "theIfconfig", "theArp"), device, ifMap);
                parseArpTable(extractSection(body, "theArp", "theRunningCfg"), device.getRoutes());
                parseConfig(extractSection(body, "theRunningCfg", "theWlanConfig"), device);
                parseWlanMacs(extractSection(body, "theWlanConfig", "theBrStruct"), device);
                assignBridgePorts(extractSection(body, "theBrStruct", "theBrctl"), device);

                // with several bridges, only those having an address are examined (unless none has one)
                if (ifMap.size() > 1) {
                    Set unaddressed = new HashSet();
                    for (String bridgeName : (Set<String>) ifMap.keySet()) {
                        if (((NetInterface) ifMap.get(bridgeName)).ip == null) {
                            unaddressed.add(bridgeName);
                        }
                    }
                    // Example: br0 with an address and br1 without it leaves only br0; when
                    // neither has an address, both stay.
                    if (unaddressed.size() < ifMap.size()) {
                        for (String bridgeName : (Set<String>) unaddressed) {
                            ifMap.remove(bridgeName);
                        }
                    }
                }

                // br0's MAC table is already in the batch output; every other bridge costs one
                // more brctl round trip on the same session.
                if (ifMap.containsKey("br0")) {
                    parseBridgeRoutes(extractSection(body, "theBrctl", "theRouteTable"), device.getRoutes(), device);
                    ifMap.remove("br0");
                }
                while (!ifMap.isEmpty()) {
                    StringBuilder brctlOutput = new StringBuilder();
                    String bridgeName = (String) ifMap.keySet().iterator().next();
                    // The bridge is removed before its command runs, so the loop ends after one
                    // pass per remaining bridge.
                    ifMap.remove(bridgeName);
                    session.runCommand("echo theBrctl ; brctl showmacs " + bridgeName + " ; echo theEndOfBrctl", brctlOutput, 20000);
                    parseBridgeRoutes(extractSection(brctlOutput.toString(), "theBrctl", "theEndOfBrctl"), device.getRoutes(), device);
                }
                // Routes come after ARP because resolveInterface reads arpEntries, and
                // updateLocalAddress comes after routes because it falls back to them.
                parseRoutes(extractSection(body, "theRouteTable", "theNetstat"), device);
                updateLocalAddress(extractSection(body, "theNetstat", "theMeminfo"), device, ifPrefs);

                List memLines = extractSection(body, "theMeminfo", "theWwwStatus");
                StringTokenizer st;
                // Expects "MemTotal: 62000 kB"; the label is skipped and the number shifted left
                // by 10, e.g. 62000 becomes 63,488,000. A zero result is ignored, and parse errors
                // are swallowed.
                if (memLines.size() > 0 && (st = new StringTokenizer((String) memLines.get(0), "\n ")).hasMoreTokens()) {
                    st.nextToken();
                    String memValue;
                    if (st.hasMoreTokens() && isDigit((memValue = st.nextToken()).charAt(0))) {
                        try {
                            int memTotal;
                            // MemTotal is reported in kB
                            if ((memTotal = Integer.valueOf(memValue).intValue() << 10) != 0 && memTotal != device.getMemTotal()) {
                                device.setMemTotal(memTotal);
                                this.changed = true;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }

                List statusLines = extractSection(body, "theWwwStatus", "theAirFiber");
                String statusLine;
                // Only the first matching status line is read. The true force flag marks the
                // position as manual, unlike the false passed on the config path.
                if (!device.isFixed() && statusLines.size() > 0
                        && applyGpsCoordinates(device, extractField(statusLine = (String) statusLines.get(0), "lat"),
                                extractField(statusLine, "lon"), true)) {
                    this.changed = true;
                }

                if (ProductCatalog.isAirFiber(device.getPlatform())) {
                    List fiberLines = extractSection(body, "theAirFiber", "theEndOfBatch");
                    String remoteMac;
                    // Exactly one line holding a MAC-like value replaces the client list from
                    // parseWlanMacs with that single remote MAC, and only for an access point.
                    if (fiberLines.size() == 1 && !((String) fiberLines.get(0)).contains("not found")
                            && (remoteMac = ((String) fiberLines.get(0)).trim()).contains(":") && device.isAccessPoint()) {
                        ArrayList clientMacs = new ArrayList();
                        clientMacs.add(remoteMac);
                        device.setClientMacs(clientMacs);
                    }
                }

                StringBuilder portOutput = new StringBuilder();
                // A separate command reads httpd.port straight from /tmp/system.cfg. The pattern
                // needs a digit followed by at least one more character, so "8080" passes and a
                // one-digit port does not.
                session.runCommand("grep \"^httpd.port=[0-9].\" /tmp/system.cfg | cut -d= -f 2", portOutput, 20000);
                if (!portOutput.toString().trim().isEmpty() && !device.hasCustomPort()) {
                    try {
                        int port;
                        if ((port = Integer.valueOf(portOutput.toString().trim()).intValue()) != device.getWebPort().intValue()) {
                            device.setWebPort(port);
                            this.changed = true;
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric port is logged and otherwise ignored, leaving the web port
                        // unchanged.
                        Loggers2.serverLog.error("Failed setting device http port. Please verify httpd.port property in device config.", e);
                    }
                }
            } finally {
                // The session is closed even when parsing throws.
                session.close();
            }
            return;
        }
        try {
            prepare(channel);
            // readChunk writes the type of each chunk into this one-element array.
            int[] chunkType = new int[]{0};
            // Both lists are replaced with empty ones so that the chunks below fill them from
            // scratch.
            device.setRoutes(new ArrayList());
            device.setServices(new ArrayList());
            channel.sendCommand(18);
            ChunkReader reader = new ChunkReader(channel.receiveResponse(19));
            while (reader.hasMoreChunks()) {
                ByteBuffer2 buf = reader.readChunk(chunkType);
                switch (chunkType[0]) {
                    // Records are repeated as int name length, name bytes in the platform charset,
                    // then 6 MAC bytes; a name that would run past the limit fails before it is
                    // read.
                    case 32:
                        while (buf.remaining() > 0) {
                            NetInterface interf = new NetInterface();
                            int nameLength = buf.readInt();
                            if (buf.position + nameLength > buf.limit) {
                                ByteBuffer2.fail("out-of-bounds reading of byte array buffer");
                            }
                            String name = new String(buf.buffer, buf.position, nameLength);
                            buf.position += nameLength;
                            interf.name = name;
                            byte[] macBytes = new byte[6];
                            buf.readBytes(macBytes, 0, 6);
                            interf.mac = NetUtils.macBytesToString(macBytes);
                            device.getServices().add(interf);
                        }
                        break;
                    // Records are bare 6-byte MACs back to back; chunk types other than 32 and 33
                    // are skipped.
                    case 33:
                        while (buf.remaining() > 0) {
                            VisibleMac vm = new VisibleMac();
                            vm.mac = NetUtils.macBytesToString(buf.readBytes(new byte[6], 0, 6));
                            device.getRoutes().add(vm);
                        }
                        break;
                    default:
                        break;
                }
            }
        } finally {
            // The channel is closed even when reading fails.
            channel.close();
        }
    }
}
