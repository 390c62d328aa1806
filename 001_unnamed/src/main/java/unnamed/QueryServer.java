/*
 * Turns UDP discovery replies into Device objects and sends discovery requests. listInterfaces
 * lazily creates one shared instance, starts it and runs it on its own named thread.
 * parseResponse, the base class hook for a received datagram, dispatches on the first byte to a
 * fixed-layout parser or a type-length-value parser, and each returns null for anything it
 * rejects. search broadcasts a discovery request through the inherited sendRequest, and sendQuery
 * sends a four-byte query to one address.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;

public final class QueryServer extends DiscoveryBroadcaster
{
    private static Log log;
    private static QueryServer instance;
    
    static {
        QueryServer.log = Loggers2.serverLog;
    }
    
    public QueryServer() {
        super("LiteStationQueryServer");
        new ArrayList();
        new HashMap();
    }
    
    public static QueryServer listInterfaces() {
        // Created on the first call only; later calls return the same running instance.
        if (QueryServer.instance == null) {
            final QueryServer instance = new QueryServer();
            instance.start(1, null);
            final Thread thread = new Thread(instance);
            thread.setName("LiteStationQueryServer thread");
            thread.start();
            QueryServer.instance = instance;
        }
        return QueryServer.instance;
    }
    
    @Override
    protected final Device parseResponse(final DatagramPacket datagramPacket) {
        // getData returns the packet's whole buffer, so the length checks below are against the
        // buffer size, not getLength.
        final byte[] data = datagramPacket.getData();
        if (data == null || data.length == 0) {
            return null;
        }
        Device device = null;
        // The first byte selects the format: 0 is the fixed layout, 1 and 2 both use the
        // type-length-value parser, which treats 2 further; any other value is logged and yields
        // null.
        switch (data[0]) {
            case 0: {
                device = parseVersion0Packet(data, data.length, datagramPacket.getAddress().getHostAddress());
                break;
            }
            case 2: {
                device = parseVersion1Packet(data, datagramPacket.getAddress().getHostAddress());
                break;
            }
            case 1: {
                device = parseVersion1Packet(data, datagramPacket.getAddress().getHostAddress());
                break;
            }
            default: {
                logDebug("parseVersion3Packet: " + datagramPacket.getAddress().getHostAddress());
                QueryServer.log.warn("Unknown version (" + data[0] + ") packet, discarding...");
                break;
            }
        }
        return device;
    }
    
    /**
     * Parses a 4-byte header (version, command, 2-byte payload length) followed by items, each a
     * type byte, a 2-byte length and that many value bytes. Returns a Device only for commands 0,
     * 6 or -128 with at least one type 2 address item and a platform the catalog knows, else null.
     */
    public static Device parseVersion1Packet(final byte[] array, final String hostAddress) {
        int i = 4;
        if (array.length < 4) {
            QueryServer.log.debug("Packet too short, discarding...");
            return null;
        }
        final byte b = array[0];
        final byte b2 = array[1];
        final byte[] array2 = new byte[2];
        System.arraycopy(array, 2, array2, 0, 2);
        final int n = NetUtils.bytesToInt(array2);
        // Rejects a declared payload length that runs past the array; a length of 10 needs at
        // least 14 bytes.
        if (n + 4 > array.length) {
            QueryServer.log.debug("Packet reports invalid data length, discarding...");
            return null;
        }
        // Index just past the last item: 4 header bytes plus the payload length, so a length of 10
        // gives 14.
        final int n2 = n + 1 + 1 + 2;
        final ArrayList<HostEntry2> list = new ArrayList<HostEntry2>();
        final ArrayList<String> list2 = new ArrayList<String>();
        final byte[] array3 = new byte[6];
        String s = "unknown";
        String host = "";
        String s2 = "";
        String s3 = "";
        String essid = "";
        int opMode = 2;
        int n3 = -1;
        final byte[] array4 = new byte[6];
        String sourceMac = null;
        InetAddress address = null;
        while (i < n2) {
            // Each item needs 3 header bytes; a partial header at the end discards the whole
            // packet.
            if (i + 3 > n2) {
                QueryServer.log.warn("Truncated item header, discarding...");
                return null;
            }
            final byte b3 = array[i++];
            System.arraycopy(array, i, array2, 0, 2);
            i += 2;
            final int bytesToInt = NetUtils.bytesToInt(array2);
            // An item whose value would cross the payload end also discards the packet, so one bad
            // item rejects everything.
            if (i + bytesToInt > n2) {
                QueryServer.log.warn("Invalid length (" + bytesToInt + ") for item " + b3);
                return null;
            }
            final byte[] array5 = new byte[bytesToInt];
            System.arraycopy(array, i, array5, 0, array5.length);
            // Types 1 and 2 with an unexpected length are skipped without error; repeated string
            // items overwrite earlier ones, while each valid type 2 item adds one address entry.
            switch (b3) {
                case 1: {
                    if (array5.length == 6) {
                        System.arraycopy(array5, 0, array3, 0, array5.length);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (array5.length == 10) {
                        final byte[] array6 = new byte[6];
                        final byte[] array7 = new byte[4];
                        System.arraycopy(array5, 0, array6, 0, 6);
                        System.arraycopy(array5, 6, array7, 0, 4);
                        try {
                            // Four bytes always give an IPv4 address; address keeps the last one
                            // parsed and serves as the fallback IP below.
                            address = InetAddress.getByAddress(array7);
                            list.add(new HostEntry2(array6, address));
                            list2.add(NetUtils.macBytesToString(array6));
                        }
                        catch (UnknownHostException ex) {}
                        break;
                    }
                    break;
                }
                case 3: {
                    s = new String(array5).trim();
                    break;
                }
                case 6: {
                    break;
                }
                case 7: {
                    NetUtils.copyOf(array5, array5.length);
                    break;
                }
                case 8: {
                    NetUtils.copyOf(array5, array5.length);
                    break;
                }
                case 10: {
                    NetUtils.bytesToInt(array5);
                    break;
                }
                case 11: {
                    host = new String(array5);
                    break;
                }
                case 12: {
                    s2 = new String(array5);
                    break;
                }
                case 13: {
                    essid = new String(array5);
                    break;
                }
                case 14: {
                    opMode = NetUtils.bytesToInt(array5);
                    break;
                }
                case 18: {
                    n3 = NetUtils.bytesToInt(array5);
                    break;
                }
                case 19: {
                    // Only the first six bytes count; a shorter value leaves sourceMac null, which
                    // makes a version 2 packet invalid.
                    if (array5.length >= 6) {
                        System.arraycopy(array5, 0, array4, 0, 6);
                        sourceMac = NetUtils.macBytesToString(array4);
                    }
                    break;
                }
                case 20: {
                    s3 = new String(array5);
                    break;
                }
                default: {
                    NetUtils.bytesToHex(array5);
                    break;
                }
            }
            i += bytesToInt;
        }
        // Version 2 packets also need a positive type 18 value and a source MAC, and are dropped
        // when the source MAC equals the one held in DiscoveryBroadcaster.macAddress.
        if (b == 2) {
            if (n3 <= 0 || sourceMac == null) {
                QueryServer.log.info("invalid v2 packet");
                return null;
            }
            if (NetUtils.macBytesToString(DiscoveryBroadcaster.macAddress).equals(sourceMac)) {
                return null;
            }
            new Date().getTime();
            NetUtils.macBytesToString(array3);
        }
        // Commands 0, 6, -128, 2 and -126 pass this check, but only 0, 6 and -128 can produce a
        // Device below; 2 and -126 end in null.
        if (b2 != 0 && b2 != 6 && b2 != -128 && b2 != 2 && b2 != -126) {
            QueryServer.log.trace("Command not yet supported.");
            return null;
        }
        if ((b2 == 0 || b2 == 6 || b2 == -128) && list.size() != 0) {
            // The datagram's sender address is preferred; the last type 2 IP is used only when no
            // sender address is given.
            final Device device = new Device(array3, (hostAddress != null) ? hostAddress : address.getHostAddress(), s);
            device.setHost(host);
            final ProductCatalog instance = ProductCatalogHolder.getInstance();
            // A platform name (type 20) known to the catalog wins and is mapped to its id;
            // otherwise a known platform id (type 12) is required and its display name used. If
            // neither is known the packet is dropped.
            if (s3.length() > 0 && instance.hasName(s3)) {
                device.setPlatform(instance.getIdForName(s3));
                device.setPriority2(s3);
            }
            else {
                if (s2.length() <= 0 || !instance.hasId(s2)) {
                    return null;
                }
                device.setPlatform(s2);
                device.setPriority2(instance.getDisplayName(s2));
            }
            // AirFiber platforms are dropped unless the device reports advanced firmware support.
            if (ProductCatalog.isAirFiber(device.getPlatform()) && !device.supportsAdvancedFirmware()) {
                return null;
            }
            final List list3 = new ArrayList();
            // list and list2 are filled together in the type 2 branch, so index j refers to the
            // same entry in both.
            for (int j = 0; j < list.size(); ++j) {
                final HostEntry2 hostEntry = list.get(j);
                final String s4 = list2.get(j);
                list3.add(new MacIpPair(s4, hostEntry.address.getHostAddress()));
            }
            device.setSubItems(list3);
            // Op modes outside 0 to 6 fall back to 2, the same default used when no type 14 item
            // appears.
            if (opMode < 0 || opMode > 6) {
                opMode = 2;
            }
            device.setWlanOpMode(opMode);
            device.setSsid(essid);
            return device;
        }
        return null;
    }
    
    /**
     * Fixed layout: byte 0 is 0, bytes 1 to 6 a MAC, 7 to 10 an IPv4 address, 11 to 14 a length,
     * then that many version bytes from offset 15. Anything under 15 bytes is rejected.
     */
    private static Device parseVersion0Packet(final byte[] array, final int n, final String hostAddress) {
        logDebug("parseVersion0Packet: " + hostAddress);
        if (n < 15 || array.length < 15 || array[0] != 0) {
            return null;
        }
        final byte[] array2 = new byte[6];
        System.arraycopy(array, 1, array2, 0, array2.length);
        final byte[] array3 = new byte[4];
        System.arraycopy(array, 7, array3, 0, array3.length);
        InetAddress byAddress = null;
        try {
            byAddress = InetAddress.getByAddress(array3);
        }
        catch (UnknownHostException ex) {}
        final byte[] array4 = new byte[4];
        System.arraycopy(array, 11, array4, 0, array4.length);
        final int bytesToInt = NetUtils.bytesToInt(array4);
        String trim = "unknown";
        // A non-positive length or one running past the array leaves the version as unknown; a
        // length of 20 needs at least 35 bytes.
        if (bytesToInt > 0 && array.length >= bytesToInt + 15) {
            final byte[] array5 = new byte[bytesToInt];
            System.arraycopy(array, 15, array5, 0, array5.length);
            trim = new String(array5).trim();
        }
        // The embedded address is only logged; the Device is built with the datagram's sender
        // address.
        if (byAddress != null) {
            logDebug("IP addr: from:" + hostAddress + ", inside:" + byAddress.getHostAddress() + "\n");
            return new Device(array2, hostAddress, trim);
        }
        return null;
    }
    
    /**
     * Any Throwable from building or sending the request is caught here, printed and logged, so
     * callers never see a send failure.
     */
    public final void search(final int n, final long n2, final String s) {
        try {
            this.sendRequest(new PacketBuilder((byte)0, (byte)1), true, false, n, n2, s);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logDebug("Discovery-search failed " + t);
        }
    }
    
    /**
     * The bytes read as version 1, command 0 and payload length 0 under the header layout parsed
     * above; the packet goes to port 10001 through the inherited sendToAll.
     */
    public final void sendQuery(final InetAddress inetAddress) {
        this.sendToAll(new DatagramPacket(new byte[] { 1, 0, 0, 0 }, 4, inetAddress, 10001));
    }
}
