/*
 * Writes wlanPollingCapacity with writeByte when isWlanActive holds for the map, and writes 0
 * otherwise.
 */
package unnamed;

import java.util.Map;

final class WlanPollingCapacityHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
		int val=0;
		if(isWlanActive(data)) {
			val=parseInt("wlanPollingCapacity", data);
		}
    bb.writeByte(val);
    return true;
  } 
}
