/*
 * Writes a transmitted-byte counter with writeLong, choosing the map key from the interface and
 * from DeviceFieldRegistry.usesLanCounters; it mirrors the receive handler.
 */
package unnamed;

import java.util.Map;

final class LanTxBytesHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String key;
    if(DeviceFieldRegistry.usesLanCounters(data)) {
    	// When LAN counters are used, ath0 reads lanRxBytes, the opposite direction.
    	key=iface.equals("ath0") ? "lanRxBytes" : "lanTxBytes";
    } else {
    	key=iface.equals("ath0") ? "wlanTxBytes" : "lanTxBytes";
    }
    bb.writeLong(parseLong(key, data));
    return true;
  } 
}
