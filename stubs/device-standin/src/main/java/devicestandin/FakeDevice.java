/*
 * Stand-in for one airOS wireless device (Ubiquiti M series) as the airControl 2 server sees it:
 * an SSH server on its own loopback address (exec channels and scp uploads, Apache MINA SSHD) and a
 * UDP 10001 discovery responder. Its answers are computed from its state: MAC, model, firmware,
 * the files under /tmp, the configuration in flash and the running configuration (hostname, SSID,
 * country code, channel width, frequency, mode), radio values and the SSH sessions it holds.
 * sshd listens on the running configuration's sshd.port: a soft restart that changes it moves sshd.
 * A reboot (the reboot command, or fwupdate after an image was accepted) takes the device off the
 * network for rebootSeconds; it comes back with /tmp reset from flash and the new firmware, if any.
 * iperf runs the machine's real iperf bound to the device's address (-B), its output streamed back over the
 * channel as it comes; closing the channel, killall iperf or stopping the device ends it.
 */
package devicestandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;

public final class FakeDevice {
    public static final int DISCOVERY_PORT = 10001;
    private static final Set<String> PROGRAMS = new HashSet<>(List.of("/bin/sh", "/sbin/reboot", "/sbin/fwupdate",
            "/sbin/fwupdate.real", "/sbin/cfgmtd", "/usr/bin/mca-status", "/usr/bin/mca-ctrl", "/usr/bin/regdomain",
            "/usr/etc/rc.d/rc.softrestart", "/usr/www/status.cgi", "/usr/bin/discover"));
    private static final Pattern VERSION = Pattern.compile("v(\\d+)\\.(\\d+)(?:\\.\\d+)?(?:-[\\w-]+)?\\.(\\d+)\\.\\d{6}\\.\\d{4}");

    private final DeviceStandIn owner;
    private final KeyPairProvider hostKeys;
    final String ip;
    final int sshPort;
    final byte[] mac;
    final String model;
    final String productId;
    private final String password;
    private final int rebootSeconds;
    final int signal;

    private volatile String firmware;
    private volatile String pendingFirmware;
    private volatile String flashConfig;
    private volatile Map<String, String> running = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> executable = ConcurrentHashMap.newKeySet();
    private volatile boolean up;
    private volatile long bootTime;
    private volatile SshServer sshd;
    private DatagramSocket udp;
    private volatile boolean stopped;
    private volatile String reportUrl;
    private volatile String reportKey;
    private volatile long rxBytes;
    private volatile long txBytes;
    private volatile int reportInterval = 10;
    private volatile int reboots;
    private volatile boolean away;
    private final Set<Process> iperfs = ConcurrentHashMap.newKeySet();

    FakeDevice(DeviceStandIn owner, KeyPairProvider hostKeys, String ip, int sshPort, byte[] mac, String model,
            String productId, String firmware, String hostname, String mode, String password, int rebootSeconds,
            int signal) {
        this.owner = owner;
        this.hostKeys = hostKeys;
        this.ip = ip;
        this.sshPort = sshPort;
        this.mac = mac;
        this.model = model;
        this.productId = productId;
        this.firmware = firmware;
        this.password = password;
        this.rebootSeconds = rebootSeconds;
        this.signal = signal;
        boolean twoGhz = productId.startsWith("N2") || productId.startsWith("R2") || productId.startsWith("B2");
        this.flashConfig = "aaa.status=disabled\n"
                + "httpd.port=80\n"
                + "netmode=bridge\n"
                + "radio.1.chanbw=20\n"
                + "radio.1.countrycode=840\n"
                + "radio.1.freq=" + (twoGhz ? "2437" : "5180") + "\n"
                + "radio.1.mode=" + mode + "\n"
                + "radio.1.txpower=20\n"
                + "resolv.host.1.name=" + hostname + "\n"
                + "resolv.host.1.status=enabled\n"
                + "sshd.port=" + sshPort + "\n"
                + "sshd.status=enabled\n"
                + "system.latitude=\n"
                + "system.longitude=\n"
                + "users.1.name=ubnt\n"
                + "users.1.status=enabled\n"
                + "wireless.1.ssid=standin\n"
                + "wireless.1.status=enabled\n";
    }

    // ---- state as the device reports it

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return macString(mac, ":");
    }

    public String getFirmware() {
        return firmware;
    }

    public String getHostname() {
        return cfg("resolv.host.1.name", "ubnt");
    }

    public String getModel() {
        return model;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isUp() {
        return up;
    }

    /** The report address and key the server set with mca-ctrl (null until then). */
    public String getReportUrl() {
        return reportUrl;
    }

    public String getReportKey() {
        return reportKey;
    }

    /** The signal (dBm) the device reports. */
    public int getSignal() {
        return signal;
    }

    /** How many times the device has rebooted. */
    public int getRebootCount() {
        return reboots;
    }

    /** Takes the device off the network (no SSH, no reports) until it is set up again. */
    public void setUp(boolean on) throws IOException {
        synchronized (this) {
            away = !on;
            if (away) {
                up = false;
                if (sshd != null) {
                    sshd.stop(true);
                }
                return;
            }
        }
        boot();
    }

    String cfg(String key, String dflt) {
        String v = running.get(key);
        return v == null || v.isEmpty() ? dflt : v;
    }

    boolean isAccessPoint() {
        return !cfg("radio.1.mode", "master").equals("managed");
    }

    private int[] version() {
        Matcher m = VERSION.matcher(firmware);
        return m.find() ? new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))}
                : new int[] {5, 5, 0};
    }

    private int uptime() {
        return (int) ((System.currentTimeMillis() - bootTime) / 1000);
    }

    // ---- life cycle

    synchronized void start() throws IOException {
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(InetAddress.getByName(ip), DISCOVERY_PORT));
        Thread t = new Thread(this::answerDiscovery, "standin discovery " + ip);
        t.setDaemon(true);
        t.start();
        Thread reporter = new Thread(this::postReports, "standin reports " + ip);
        reporter.setDaemon(true);
        reporter.start();
        boot();
    }

    synchronized void stop() throws IOException {
        stopped = true;
        up = false;
        udp.close();
        killIperfs();
        if (sshd != null) {
            sshd.stop(true);
        }
    }

    private synchronized void boot() throws IOException {
        if (pendingFirmware != null) {
            firmware = pendingFirmware;
            pendingFirmware = null;
        }
        files.clear();
        executable.clear();
        files.put("/tmp/system.cfg", flashConfig.getBytes(StandardCharsets.UTF_8));
        running = parseConfig(flashConfig);
        bootTime = System.currentTimeMillis();
        startSshd();
        up = true;
    }

    // listens on the port of the running configuration (sshd.port), as the device's sshd does
    private synchronized void startSshd() throws IOException {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost(ip);
        server.setPort(Integer.parseInt(cfg("sshd.port", String.valueOf(sshPort))));
        server.setKeyPairProvider(hostKeys);
        server.setPasswordAuthenticator((user, pass, session) -> user.equals(cfg("users.1.name", "ubnt")) && pass.equals(password));
        server.setCommandFactory((channel, command) -> new ExecCommand(command));
        server.start();
        sshd = server;
    }

    /** Moves sshd to the port of the running configuration once the running command has answered. */
    private void restartSshd() {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(300);
                synchronized (this) {
                    if (up) {
                        sshd.stop(true);
                        startSshd();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "standin sshd restart " + ip);
        t.setDaemon(true);
        t.start();
    }

    /** Goes off the network now (after the running command has answered) and boots again later. */
    void reboot() {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(300);
                synchronized (this) {
                    up = false;
                    reboots++;
                    sshd.stop(true);
                }
                Thread.sleep(rebootSeconds * 1000L);
                if (!stopped) {
                    boot();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "standin reboot " + ip);
        t.setDaemon(true);
        t.start();
    }

    // ---- files

    byte[] read(String path) {
        switch (path) {
            case "/usr/lib/version":
                return (firmware + "\n").getBytes(StandardCharsets.UTF_8);
            case "/etc/board.inc":
                return boardInc().getBytes(StandardCharsets.UTF_8);
            case "/proc/net/arp":
                return arp().getBytes(StandardCharsets.UTF_8);
            case "/proc/net/tcp":
                return tcp().getBytes(StandardCharsets.UTF_8);
            case "/proc/net/tcp6":
                return "  sl  local_address                         remote_address                        st\n".getBytes(StandardCharsets.UTF_8);
            case "/proc/meminfo":
                return ("MemTotal:          29772 kB\nMemFree:           " + (12000 + (uptime() % 500)) + " kB\n").getBytes(StandardCharsets.UTF_8);
            default:
                return files.get(path);
        }
    }

    void write(String path, byte[] data) {
        files.put(path, data);
    }

    void remove(String path) {
        files.remove(path);
        executable.remove(path);
    }

    void setExecutable(String path, boolean exec) {
        if (exec) {
            executable.add(path);
        } else {
            executable.remove(path);
        }
    }

    boolean isScript(String path) {
        return executable.contains(path) && files.containsKey(path);
    }

    boolean isProgram(String path) {
        return PROGRAMS.contains(path);
    }

    // ---- commands the shell does not know itself

    int command(String name, List<String> a, byte[] in, OutputStream out, OutputStream err) throws IOException {
        switch (name) {
            case "mca-status":
                DeviceShell.write(out, mcaStatus());
                return 0;
            case "mca-ctrl":
                return mcaCtrl(a, out, err);
            case "reboot":
                reboot();
                return 0;
            case "fwupdate":
            case "fwupdate.real":
                return fwupdate(a, out, err);
            case "cfgmtd":
                if (a.contains("-w")) {
                    flashConfig = new String(read("/tmp/system.cfg"), StandardCharsets.UTF_8);
                }
                return 0;
            case "rc.softrestart":
                byte[] cfg = read("/tmp/system.cfg");
                if (cfg == null) {
                    DeviceShell.write(err, "rc.softrestart: /tmp/system.cfg missing\n");
                    return 1;
                }
                if (a.contains("save")) {
                    flashConfig = new String(cfg, StandardCharsets.UTF_8);
                }
                String oldPort = cfg("sshd.port", "");
                running = parseConfig(new String(cfg, StandardCharsets.UTF_8));
                if (!cfg("sshd.port", "").equals(oldPort)) {
                    restartSshd();
                }
                return 0;
            case "regdomain":
                return regdomain(a, out, err);
            case "discover":
                DeviceShell.write(out, discoverJson());
                return 0;
            case "ifconfig":
                DeviceShell.write(out, ifconfig());
                return 0;
            case "route":
                DeviceShell.write(out, "Kernel IP routing table\n"
                        + "Destination     Gateway         Genmask         Flags Metric Ref    Use Iface\n"
                        + "127.0.0.0       0.0.0.0         255.0.0.0       U     0      0        0 br0\n"
                        + "0.0.0.0         127.0.0.1       0.0.0.0         UG    0      0        0 br0\n");
                return 0;
            case "brctl":
                DeviceShell.write(out, a.contains("showmacs") ? showMacs() : "bridge name\tbridge id\t\tSTP enabled\tinterfaces\n"
                        + "br0\t\t8000." + macString(mac, "").toLowerCase(Locale.ROOT) + "\tno\t\tath0\n\t\t\t\t\t\t\teth0\n");
                return 0;
            case "wlanconfig":
                DeviceShell.write(out, stations());
                return 0;
            case "status.cgi":
                DeviceShell.write(out, "Content-Type: application/json\n\n{\"host\": {\"uptime\": " + uptime() + ", \"hostname\": \""
                        + getHostname() + "\"},\n\"wireless\": {\"essid\": \"" + cfg("wireless.1.ssid", "") + "\"}}\n");
                return 0;
            case "killall":
                if (!a.isEmpty() && a.get(a.size() - 1).equals("iperf") && !iperfs.isEmpty()) {
                    killIperfs();
                    return 0;
                }
                DeviceShell.write(err, "killall: " + (a.isEmpty() ? "" : a.get(a.size() - 1)) + ": no process killed\n");
                return 1;
            default:
                DeviceShell.write(err, "sh: " + name + ": not found\n");
                return 127;
        }
    }

    private void killIperfs() {
        for (Process p : iperfs) {
            p.destroyForcibly();
        }
    }

    String mcaStatus() {
        int[] v = version();
        int stations = 0;
        for (FakeDevice d : owner.devices()) {
            if (d != this && d.up && !d.isAccessPoint()) {
                stations++;
            }
        }
        return "deviceName=" + getHostname() + ",deviceId=" + getMac() + ",firmwareVersion=" + firmware
                + ",firmwareBuild=" + v[2] + ",platform=" + model + ",deviceIp=" + ip + "\n"
                + "wlanOpmode=" + (isAccessPoint() ? "ap" : "sta") + "\n"
                + "essid=" + cfg("wireless.1.ssid", "") + "\n"
                + "freq=" + cfg("radio.1.freq", "0") + "\n"
                + "chanbw=" + cfg("radio.1.chanbw", "20") + "\n"
                + "countryCode=" + cfg("radio.1.countrycode", "840") + "\n"
                + "signal=" + signal + "\n"
                + "noise=-96\n"
                + "ccq=" + Math.min(1000, (150 + signal) * 10) + "\n"
                + "distance=" + (300 + (mac[5] & 0xff) * 10) + "\n"
                + "wlanConnections=" + (isAccessPoint() ? stations : 1) + "\n"
                + "uptime=" + uptime() + "\n"
                + "loadavg=0.0" + (uptime() % 10) + "\n"
                + "memFree=" + (12000 + (uptime() % 500)) + "\n"
                + "lanPlugged=1\n"
                + "lanSpeed=100\n"
                + "lanRxBytes=" + rxBytes + "\n"
                + "lanTxBytes=" + txBytes + "\n"
                + "wlanRxBytes=" + (rxBytes + uptime() * 12000L) + "\n"
                + "wlanTxBytes=" + (txBytes + uptime() * 3000L) + "\n"
                + "wlanTxRate=" + (isAccessPoint() ? 130 : 65) + "\n"
                + "wlanRxRate=" + (isAccessPoint() ? 65 : 130) + "\n"
                + "wlanTxLatency=" + (1 + (mac[5] & 3)) + "\n";
    }

    // The device's statistics agent: once the server gave it a report address (mca-ctrl -t connect), it posts
    // "authKey=<key>" and its mca-status there every reporting interval while it is up.
    private void postReports() {
        while (!stopped) {
            try {
                Thread.sleep(reportInterval * 1000L);
                String url = reportUrl;
                if (!up || away || url == null) {
                    continue;
                }
                byte[] body = ("authKey=" + reportKey + "\n" + mcaStatus()).getBytes(StandardCharsets.UTF_8);
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setConnectTimeout(5000);
                http.setReadTimeout(10000);
                http.setRequestProperty("Content-Type", "text/plain");
                http.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body);
                }
                http.getResponseCode();
                http.disconnect();
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // the server is not reachable now: the next interval tries again
            }
        }
    }

    private int mcaCtrl(List<String> a, OutputStream out, OutputStream err) throws IOException {
        String type = option(a, "-t");
        if ("connect".equals(type) && option(a, "-s") != null) {
            reportUrl = option(a, "-s");
            reportKey = option(a, "-k");
            String interval = option(a, "-i");
            reportInterval = interval != null ? Math.max(1, Integer.parseInt(interval)) : 10;
            DeviceShell.write(out, "connecting to " + reportUrl + "\n");
            return 0;
        }
        if ("disconnect".equals(type)) {
            reportUrl = null;
            reportKey = null;
            return 0;
        }
        DeviceShell.write(err, "usage: mca-ctrl -t connect -s <url> -k <key> | -t disconnect\n");
        return 1;
    }

    private static String option(List<String> a, String name) {
        int i = a.indexOf(name);
        return i == -1 || i + 1 >= a.size() ? null : a.get(i + 1);
    }

    // fwupdate[.real] -m <image> [...]: an image is "UBNT" followed by its version string (256 bytes)
    private int fwupdate(List<String> a, OutputStream out, OutputStream err) throws IOException {
        String path = option(a, "-m");
        byte[] image = path == null ? null : read(path);
        if (image == null) {
            DeviceShell.write(err, "fwupdate: cannot open firmware image " + path + "\n");
            return 1;
        }
        String version = imageVersion(image);
        if (version == null || !VERSION.matcher(version).find()) {
            DeviceShell.write(err, "fwupdate: invalid firmware image " + path + "\n");
            return 2;
        }
        pendingFirmware = version;
        DeviceShell.write(out, "Firmware " + version + " written, rebooting...\n");
        reboot();
        return 0;
    }

    static String imageVersion(byte[] image) {
        if (image.length < 8 || !new String(image, 0, 4, StandardCharsets.US_ASCII).equals("UBNT")) {
            return null;
        }
        int end = 4;
        while (end < Math.min(image.length, 260) && image[end] != 0) {
            end++;
        }
        return new String(image, 4, end - 4, StandardCharsets.US_ASCII).trim();
    }

    // regdomain <code> [-s <shift>] (-b <chanbw> | -w3): the channels this model may use in that country
    private int regdomain(List<String> a, OutputStream out, OutputStream err) throws IOException {
        if (a.isEmpty() || !a.get(0).matches("\\d+")) {
            DeviceShell.write(err, "usage: regdomain <countrycode> [-s shift] [-b chanbw|-w3]\n");
            return 1;
        }
        int code = Integer.parseInt(a.get(0));
        int[] v = version();
        boolean at56 = v[0] > 5 || (v[0] == 5 && v[1] >= 6);
        boolean at71 = v[0] > 7 || (v[0] == 7 && v[1] >= 1);
        String bw = option(a, "-b");
        List<Integer> widths = new ArrayList<>();
        if (bw != null && bw.matches("\\d+")) {
            widths.add(Integer.parseInt(bw));
        } else {
            widths.addAll(List.of(5, 10, 20, 40));
        }
        int shift = option(a, "-s") == null ? 0 : Integer.parseInt(option(a, "-s"));
        boolean twoGhz = productId.startsWith("N2") || productId.startsWith("R2") || productId.startsWith("B2");
        StringBuilder sb = new StringBuilder("Regulatory domain (" + code + "," + shift + "," + code + ")\n");
        for (int[] ch : channels(code, twoGhz)) {
            for (int w : widths) {
                int freq = ch[0] + shift;
                boolean dfs = ch[2] != 0;
                int power = (code % 7 == 0 ? 20 : 27) - (dfs ? 3 : 0);
                sb.append(freq);
                if (at71) {
                    sb.append(' ').append(freq + (w == 40 ? 10 : 0));
                }
                sb.append(' ').append(ch[1]).append(' ').append(twoGhz ? 'g' : 'a').append(' ');
                sb.append(at56 ? String.valueOf(w) : w == 5 ? "quarter" : w == 10 ? "half" : "full");
                sb.append(' ').append(power);
                if (v[0] >= 5) {
                    sb.append(' ').append(w == 40 ? 1 : 0);
                    if (at71) {
                        sb.append(' ').append(w >= 20 ? 1 : 0).append(' ').append(dfs ? 1 : 0);
                    }
                }
                sb.append('\n');
            }
        }
        DeviceShell.write(out, sb.toString());
        return 0;
    }

    // {frequency, channel, dfs}: 2.4 GHz channels 1-11 (1-13 outside North America); 5 GHz UNII-1, the DFS
    // bands UNII-2/2e unless the code is a multiple of 3, UNII-3 where the code is even
    private static List<int[]> channels(int code, boolean twoGhz) {
        List<int[]> list = new ArrayList<>();
        if (twoGhz) {
            int last = code == 840 || code == 124 || code == 484 ? 11 : 13;
            for (int c = 1; c <= last; c++) {
                list.add(new int[] {2407 + 5 * c, c, 0});
            }
            return list;
        }
        int[] chans = {36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140,
            149, 153, 157, 161, 165};
        for (int c : chans) {
            boolean dfs = c >= 52 && c <= 140;
            if ((dfs && code % 3 == 0) || (c >= 149 && code % 2 != 0)) {
                continue;
            }
            list.add(new int[] {5000 + 5 * c, c, dfs ? 1 : 0});
        }
        return list;
    }

    private String boardInc() {
        String[] name = model.split(" ", 2);
        return "$board_id=\"0x" + Integer.toHexString(productId.hashCode() & 0xffff) + "\";\n"
                + "$board_name=\"" + model + "\";\n"
                + "$board_shortname=\"" + productId + "\";\n"
                + "$board_subtype=\"\";\n"
                + "$board_hwaddr=\"" + macString(mac, "") + "\";\n"
                + "$radio1_name=\"" + name[0] + "\";\n"
                + "$radio1_chanbw=\"" + cfg("radio.1.chanbw", "20") + "\";\n";
    }

    private String arp() {
        StringBuilder sb = new StringBuilder("IP address       HW type     Flags       HW address            Mask     Device\n");
        for (FakeDevice d : owner.devices()) {
            if (d != this && d.up) {
                sb.append(String.format("%-16s 0x1         0x2         %s     *        br0\n", d.ip,
                        d.getMac().toLowerCase(Locale.ROOT)));
            }
        }
        for (String peer : sshPeers()) {
            sb.append(String.format("%-16s 0x1         0x2         %s     *        br0\n", peer, peerMac(peer)));
        }
        return sb.toString();
    }

    // the hosts that hold SSH sessions to this device (the server): they are on its LAN
    private Set<String> sshPeers() {
        Set<String> peers = new java.util.TreeSet<>();
        SshServer server = sshd;
        if (server != null) {
            for (Session s : server.getActiveSessions()) {
                SocketAddress remote = s.getIoSession().getRemoteAddress();
                if (remote instanceof InetSocketAddress) {
                    peers.add(((InetSocketAddress) remote).getAddress().getHostAddress());
                }
            }
        }
        return peers;
    }

    // a LAN host's MAC as this device learns it: made from its address (locally administered)
    private static String peerMac(String ip) {
        byte[] b;
        try {
            b = InetAddress.getByName(ip).getAddress();
        } catch (IOException e) {
            b = new byte[4];
        }
        return String.format("02:00:%02x:%02x:%02x:%02x", b[0] & 0xff, b[1] & 0xff, b[2] & 0xff, b[3] & 0xff);
    }

    // the SSH connections this device holds: local and remote address as the kernel prints them
    private String tcp() {
        StringBuilder sb = new StringBuilder("  sl  local_address rem_address   st tx_queue rx_queue tr tm->when retrnsmt   uid  timeout inode\n");
        SshServer server = sshd;
        int n = 0;
        if (server != null) {
            for (Session s : server.getActiveSessions()) {
                SocketAddress local = s.getIoSession().getLocalAddress();
                SocketAddress remote = s.getIoSession().getRemoteAddress();
                if (local instanceof InetSocketAddress && remote instanceof InetSocketAddress) {
                    sb.append(String.format("%4d: %s %s 01 00000000:00000000 00:00000000 00000000     0        0 %d 1\n", n,
                            hexAddress((InetSocketAddress) local), hexAddress((InetSocketAddress) remote), 1000 + n));
                    n++;
                }
            }
        }
        return sb.toString();
    }

    private static String hexAddress(InetSocketAddress a) {
        byte[] b = a.getAddress().getAddress();
        return String.format("%02X%02X%02X%02X:%04X", b[3] & 0xff, b[2] & 0xff, b[1] & 0xff, b[0] & 0xff, a.getPort());
    }

    private String ifconfig() {
        String m = getMac();
        String eth = macString(ethMac(), ":");
        return "ath0      Link encap:Ethernet  HWaddr " + m + "  \n"
                + "          UP BROADCAST RUNNING MULTICAST  MTU:1500  Metric:1\n\n"
                + "br0       Link encap:Ethernet  HWaddr " + m + "  \n"
                + "          inet addr:" + ip + "  Bcast:127.255.255.255  Mask:255.0.0.0\n"
                + "          UP BROADCAST RUNNING MULTICAST  MTU:1500  Metric:1\n\n"
                + "eth0      Link encap:Ethernet  HWaddr " + eth + "  \n"
                + "          UP BROADCAST RUNNING MULTICAST  MTU:1500  Metric:1\n\n"
                + "lo        Link encap:Local Loopback  \n"
                + "          inet addr:127.0.0.1  Mask:255.0.0.0\n\n";
    }

    private byte[] ethMac() {
        byte[] e = mac.clone();
        e[5]++;
        return e;
    }

    private String showMacs() {
        StringBuilder sb = new StringBuilder("port no\tmac addr\t\tis local?\tageing timer\n");
        sb.append("  1\t").append(getMac().toLowerCase(Locale.ROOT)).append("\tyes\t\t   0.00\n");
        sb.append("  2\t").append(macString(ethMac(), ":").toLowerCase(Locale.ROOT)).append("\tyes\t\t   0.00\n");
        for (FakeDevice d : owner.devices()) {
            if (d != this && d.up) {
                sb.append("  1\t").append(d.getMac().toLowerCase(Locale.ROOT)).append("\tno\t\t   1.50\n");
            }
        }
        // the LAN (the server) is behind eth0 of an access point, behind the wireless link of a station
        for (String peer : sshPeers()) {
            sb.append(isAccessPoint() ? "  2\t" : "  1\t").append(peerMac(peer)).append("\tno\t\t   0.50\n");
        }
        return sb.toString();
    }

    private String stations() {
        StringBuilder sb = new StringBuilder("ADDR               AID CHAN RATE RSSI IDLE  TXSEQ  RXSEQ CAPS ACAPS ERP    STATE HTCAPS\n");
        if (isAccessPoint()) {
            int aid = 1;
            for (FakeDevice d : owner.devices()) {
                if (d != this && d.up && !d.isAccessPoint()) {
                    sb.append(String.format("%s %4d %4d %4dM %4d %4d %6d %6d EPSs         0       27 WPSM\n",
                            d.getMac().toLowerCase(Locale.ROOT), aid++, 36, 130, 96 + d.signal, 0, 10, 100));
                }
            }
        }
        return sb.toString();
    }

    private String discoverJson() {
        StringBuilder sb = new StringBuilder("{\"devices\":[");
        boolean first = true;
        for (FakeDevice d : owner.devices()) {
            if (d == this || !d.up) {
                continue;
            }
            sb.append(first ? "" : ",").append("{\"hwaddr\":\"").append(d.getMac()).append("\",\"ipv4\":\"").append(d.ip)
                    .append("\",\"hostname\":\"").append(json(d.getHostname())).append("\",\"product\":\"").append(d.productId)
                    .append("\",\"essid\":\"").append(json(d.cfg("wireless.1.ssid", ""))).append("\",\"fwversion\":\"")
                    .append(d.firmware).append("\",\"wmode\":").append(d.isAccessPoint() ? 3 : 2)
                    .append(",\"addresses\":[{\"hwaddr\":\"").append(d.getMac()).append("\",\"ipv4\":\"").append(d.ip).append("\"}]}");
            first = false;
        }
        return sb.append("]}\n").toString();
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // ---- UDP discovery (version 1 request 01 00 00 00, answered with a version 1 reply of TLVs)

    private void answerDiscovery() {
        byte[] buf = new byte[1500];
        while (!stopped) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (up && p.getLength() >= 4 && buf[0] == 1 && buf[1] == 0) {
                    byte[] reply = discoveryReply();
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!stopped) {
                    e.printStackTrace();
                }
            }
        }
    }

    byte[] discoveryReply() {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        byte[] macIp = new byte[10];
        System.arraycopy(mac, 0, macIp, 0, 6);
        try {
            System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, macIp, 6, 4);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int secs = uptime();
        tlv(tlv, 0x01, mac);
        tlv(tlv, 0x02, macIp);
        tlv(tlv, 0x03, firmware.getBytes(StandardCharsets.US_ASCII));
        tlv(tlv, 0x0A, new byte[] {(byte) (secs >> 24), (byte) (secs >> 16), (byte) (secs >> 8), (byte) secs});
        tlv(tlv, 0x0B, getHostname().getBytes(StandardCharsets.UTF_8));
        tlv(tlv, 0x0C, productId.getBytes(StandardCharsets.US_ASCII));
        tlv(tlv, 0x0D, cfg("wireless.1.ssid", "").getBytes(StandardCharsets.UTF_8));
        tlv(tlv, 0x0E, new byte[] {(byte) (isAccessPoint() ? 3 : 2)});
        tlv(tlv, 0x14, model.getBytes(StandardCharsets.US_ASCII));
        byte[] body = tlv.toByteArray();
        byte[] packet = new byte[4 + body.length];
        packet[0] = 1;
        packet[1] = 0;
        packet[2] = (byte) (body.length >> 8);
        packet[3] = (byte) body.length;
        System.arraycopy(body, 0, packet, 4, body.length);
        return packet;
    }

    private static void tlv(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(type);
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    // ---- helpers

    static Map<String, String> parseConfig(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return Collections.unmodifiableMap(map);
    }

    static String macString(byte[] mac, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i != mac.length; i++) {
            sb.append(i == 0 ? "" : sep).append(String.format("%02X", mac[i] & 0xff));
        }
        return sb.toString();
    }

    // ---- one exec request: scp -t gets the channel's streams, anything else runs in the shell

    private final class ExecCommand implements Command, Runnable {
        private final String command;
        private InputStream in;
        private OutputStream out;
        private OutputStream err;
        private ExitCallback exit;
        private volatile Process iperf;

        ExecCommand(String command) {
            this.command = command;
        }

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
            this.err = err;
        }

        @Override
        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            Thread t = new Thread(this, "standin exec " + ip);
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
            if (iperf != null) {
                iperf.destroyForcibly();
            }
        }

        @Override
        public void run() {
            int status;
            try {
                Matcher scp = Pattern.compile("scp( -p)? -t (\\S+)").matcher(command.trim());
                if (scp.matches()) {
                    status = scpSink(scp.group(2));
                } else if (command.trim().startsWith("iperf ")) {
                    status = iperf();
                } else {
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    ByteArrayOutputStream e = new ByteArrayOutputStream();
                    try {
                        status = new DeviceShell(FakeDevice.this).run(command, new byte[0], o, e);
                    } catch (RuntimeException ex) {
                        DeviceShell.write(e, ex.getMessage() + "\n");
                        status = 2;
                    }
                    txBytes += o.size() + e.size();
                    out.write(o.toByteArray());
                    out.flush();
                    err.write(e.toByteArray());
                    err.flush();
                }
            } catch (IOException ex) {
                status = 1;
            }
            exit.onExit(status);
        }

        // the real iperf with the command's options, bound to this device's address
        private int iperf() throws IOException {
            List<String> args = new ArrayList<>(List.of(command.trim().split("\\s+")));
            args.add("-B");
            args.add(ip);
            Process p = new ProcessBuilder(args).start();
            iperf = p;
            iperfs.add(p);
            Thread errors = new Thread(() -> copy(p.getErrorStream(), err), "standin iperf stderr " + ip);
            errors.setDaemon(true);
            errors.start();
            copy(p.getInputStream(), out);
            try {
                errors.join();
                return p.waitFor();
            } catch (InterruptedException e) {
                return 1;
            } finally {
                iperfs.remove(p);
            }
        }

        private void copy(InputStream from, OutputStream to) {
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = from.read(buf)) != -1;) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException e) {
                // the channel or the process is gone
            }
        }

        // the sink side of scp: answer 0, read "C<mode> <size> <name>", the data and a 0, answer 0
        private int scpSink(String path) throws IOException {
            out.write(0);
            out.flush();
            StringBuilder header = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                header.append((char) c);
            }
            String[] h = header.toString().split(" ", 3);
            if (h.length != 3 || !h[0].startsWith("C")) {
                out.write(1);
                DeviceShell.write(out, "scp: protocol error: unexpected <" + header + ">\n");
                out.flush();
                return 1;
            }
            out.write(0);
            out.flush();
            int size = Integer.parseInt(h[1]);
            byte[] data = in.readNBytes(size);
            in.read();
            rxBytes += data.length;
            write(path, data);
            setExecutable(path, (Integer.parseInt(h[0].substring(1), 8) & 0111) != 0);
            out.write(0);
            out.flush();
            return data.length == size ? 0 : 1;
        }
    }
}
