/*
 * A MAC address seen by a device, with the interface it was seen on, its IP, whether it is local,
 * and an optional reference to the device it belongs to.
 */
package unnamed;

public class VisibleMac implements BinarySerializable {
    public String mac;
    public boolean isLocal;
    public String interfaceName;
    public Device device;
    public String ip;
    
    @Override
    public final void write2(BinarySerializer pOut) {
        // The device reference is not serialized, so read leaves it unchanged. Field numbers 3 to
        // 6 must match those in read.
        pOut.writeString(mac,3);
        pOut.writeBoolean(isLocal,4);
        pOut.writeString(interfaceName,5);
        pOut.writeString(ip, 6);
    }

    @Override
    public final void read(BinarySerializer pIn) {
        mac = pIn.readString(3);
        isLocal = pIn.readBoolean(4);
        interfaceName = pIn.readString(5);
        ip = pIn.readString(6);
    }
    
    @Override
    public String toString() {
    	return "VisibleMac [ mac=" + mac + ", ip="+ip + ", REF-dev: " + (device != null ? device.getIp() : "[none]") + " on " + interfaceName + "]";
    }
}
