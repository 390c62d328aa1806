package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UDP side of the device discovery protocol (devices answer on port 10001): one socket sends the
 * queries (to an address, broadcast or multicast) and receives the replies; every reply the subclass
 * makes a device of goes to the listeners.
 */
public abstract class DiscoveryBroadcaster implements Runnable {
    public static final int PORT = 10001;
    private static final String MULTICAST_GROUP = "233.89.188.1";

    // this host's MAC: version 2 packets that come from it are our own
    static byte[] macAddress = new byte[6];

    private final String name;
    private final List listeners = new CopyOnWriteArrayList();
    private DatagramSocket socket;

    protected DiscoveryBroadcaster(String name) {
        this.name = name;
    }

    protected abstract Device parseResponse(DatagramPacket packet);

    // Opens the socket on bindAddress (any address when null) and a free port; a receive waits at most
    // timeoutSeconds before the receiving thread looks again whether the socket is still open.
    public final void start(int timeoutSeconds, InetAddress bindAddress) {
        try {
            socket = new DatagramSocket(0, bindAddress);
            socket.setBroadcast(true);
            socket.setSoTimeout(timeoutSeconds * 1000);
            Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces != null && ifaces.hasMoreElements()) {
                NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
                byte[] mac = iface.isLoopback() ? null : iface.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    macAddress = mac;
                    break;
                }
            }
        } catch (SocketException e) {
            throw new RuntimeException(name + ": cannot open the discovery socket", e);
        }
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                logDebug(name + ": receive failed " + e);
                continue;
            }
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            Device device = parseResponse(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            if (device != null) {
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    ((DeviceListener2) it.next()).onDeviceFound(device);
                }
            }
        }
    }

    public final void addListener(DeviceListener2 listener) {
        listeners.add(listener);
    }

    public final void removeListener(DeviceListener2 listener) {
        listeners.remove(listener);
    }

    public final void sendToAll(DatagramPacket packet) {
        try {
            socket.send(packet);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Sends the request count times, interval ms apart: to address, or else broadcast on every
    // interface and/or to the discovery multicast group.
    public final void sendRequest(PacketBuilder request, boolean broadcast, boolean multicast, int count,
            long interval, String address) throws IOException {
        byte[] data = request.toBytes();
        for (int i = 0; i != count; i++) {
            if (i != 0 && interval > 0) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (address != null) {
                sendToAll(new DatagramPacket(data, data.length, InetAddress.getByName(address), PORT));
                continue;
            }
            if (broadcast) {
                sendToAll(new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), PORT));
                Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
                while (ifaces != null && ifaces.hasMoreElements()) {
                    for (InterfaceAddress ia : ((NetworkInterface) ifaces.nextElement()).getInterfaceAddresses()) {
                        if (ia.getBroadcast() != null) {
                            sendToAll(new DatagramPacket(data, data.length, ia.getBroadcast(), PORT));
                        }
                    }
                }
            }
            if (multicast) {
                sendToAll(new DatagramPacket(data, data.length, InetAddress.getByName(MULTICAST_GROUP), PORT));
            }
        }
    }

    static void logDebug(String message) {
        Loggers2.serverLog.debug(message);
    }
}
