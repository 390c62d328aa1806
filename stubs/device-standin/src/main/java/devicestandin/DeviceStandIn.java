/*
 * Stand-in for the wireless devices (Ubiquiti airOS radios) that the airControl 2 server discovers
 * and manages, which can't be had here. One process runs any number of devices, each on its own
 * loopback address (127.0.0.x) with an SSH server (exec and scp) and a UDP 10001 discovery responder;
 * see FakeDevice for what each device keeps and answers.
 *
 *   java -cp <classpath> devicestandin.DeviceStandIn [--count 3] [--first 127.0.0.2] [--ssh-port 22]
 *        [--password ubnt] [--reboot-seconds 20]
 *
 * Device n (from 0) gets address first+n, MAC 04:18:D6:00:<n>:<last byte of its address>, hostname
 * standin-<n+1>, and the models NanoStation M5, Rocket M5, NanoStation M2 in turn (the first an access
 * point, the others stations). The login is ubnt / the given password. The server finds them by a
 * range discovery or the add-device task; nothing in the server names these addresses.
 */
package devicestandin;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public final class DeviceStandIn {
    private static final String[][] MODELS = {
        {"NanoStation M5", "N5N", "master"},
        {"Rocket M5", "R5N", "managed"},
        {"NanoStation M2", "N2N", "managed"},
    };
    public static final String FIRMWARE = "XM.ar7240.v5.6.3.28591.151130.1749";

    private final List<FakeDevice> devices = Collections.synchronizedList(new ArrayList<>());

    /** Starts count devices from the address first on; the caller stops them with stop(). */
    public static DeviceStandIn start(int count, String first, int sshPort, String password, int rebootSeconds)
            throws Exception {
        DeviceStandIn standIn = new DeviceStandIn();
        SimpleGeneratorHostKeyProvider hostKeys = new SimpleGeneratorHostKeyProvider();
        byte[] base = InetAddress.getByName(first).getAddress();
        for (int n = 0; n != count; n++) {
            byte[] addr = base.clone();
            addr[3] += n;
            String ip = InetAddress.getByAddress(addr).getHostAddress();
            String[] model = MODELS[n % MODELS.length];
            byte[] mac = {0x04, 0x18, (byte) 0xD6, 0x00, (byte) n, addr[3]};
            FakeDevice d = new FakeDevice(standIn, hostKeys, ip, sshPort, mac, model[0], model[1], FIRMWARE,
                    "standin-" + (n + 1), model[2], password, rebootSeconds, -48 - 4 * n);
            standIn.devices.add(d);
            d.start();
        }
        return standIn;
    }

    public List<FakeDevice> devices() {
        synchronized (devices) {
            return new ArrayList<>(devices);
        }
    }

    public void stop() throws Exception {
        for (FakeDevice d : devices()) {
            d.stop();
        }
    }

    public static void main(String[] args) throws Exception {
        int count = 3;
        String first = "127.0.0.2";
        int sshPort = 22;
        String password = "ubnt";
        int rebootSeconds = 20;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--count":
                    count = Integer.parseInt(args[i + 1]);
                    break;
                case "--first":
                    first = args[i + 1];
                    break;
                case "--ssh-port":
                    sshPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--password":
                    password = args[i + 1];
                    break;
                case "--reboot-seconds":
                    rebootSeconds = Integer.parseInt(args[i + 1]);
                    break;
                default:
                    System.err.println("unknown option " + args[i]);
                    System.exit(2);
            }
        }
        DeviceStandIn standIn = start(count, first, sshPort, password, rebootSeconds);
        for (FakeDevice d : standIn.devices()) {
            System.out.println(d.getIp() + " " + d.getMac() + " " + d.getModel() + " " + d.getFirmware() + " "
                    + d.getHostname() + " ssh port " + sshPort);
        }
        Thread.currentThread().join();
    }
}
