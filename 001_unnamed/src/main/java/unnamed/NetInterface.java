/*
 * Describes one network interface by name, MAC, IP and the bridge interface it sits on, and
 * serializes itself through numbered fields.
 */
package unnamed;

public class NetInterface implements BinarySerializable {
    public String name;
    public String mac;
    public String bridgeIf;
    private int ifIndex;
    public String ip;
    
    @Override
    public final void write2(BinarySerializer pOut) {
        // Field numbers 1 to 4 must match the ones read back in read. The ip field is neither
        // written nor read, so a deserialized instance keeps whatever ip it already held.
        pOut.writeInt(ifIndex, 1);
        pOut.writeString(name,2);
        pOut.writeString(mac,3);
        pOut.writeString(bridgeIf,4);
    }

    @Override
    public final void read(BinarySerializer foo) {
        ifIndex = foo.readInt(1);
        name = foo.readString(2);
        mac = foo.readString(3);
        bridgeIf = foo.readString(4);
    }
    
    public NetInterface() {
    	
    }
    
    public NetInterface(String pName) {
    	name = pName;
    }
    
    private static String padRight(String s, int n) {
    	while (s.length() < 5) {
    		s += " ";
    	}
    	
    	return s;
    }
    
    @Override
    public String toString() {
    	// The name is padded with spaces to at least five characters so logged interfaces line up;
    	// for example "eth0" becomes "eth0 ".
    	return "Interface [name=" + padRight(name, 5) + ", ip=" + ip + ", mac=" + mac + ", onBridgeIf=" + bridgeIf + "]";
    }
}
