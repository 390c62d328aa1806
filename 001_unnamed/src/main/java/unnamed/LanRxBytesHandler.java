/*
 * Writes a received-byte counter with writeLong, choosing the map key from the interface and from
 * DeviceFieldRegistry.usesLanCounters.
 */
package unnamed;

import java.util.Map;

final class LanRxBytesHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
		String key;
    if(DeviceFieldRegistry.usesLanCounters(data)) {
    	// When LAN counters are used, ath0 reads the opposite direction, lanTxBytes, and other
    	// interfaces read lanRxBytes.
    	key=iface.equals("ath0") ? "lanTxBytes" : "lanRxBytes";
    } else {
    	key=iface.equals("ath0") ? "wlanRxBytes" : "lanRxBytes";
    }
    bb.writeLong(parseLong(key, data));
    return true;
  }
}
