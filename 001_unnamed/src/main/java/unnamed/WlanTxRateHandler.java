/*
 * Writes a transmit rate multiplied by 1024*1024: for ath0 the rounded wlanTxRate, otherwise
 * DeviceFieldRegistry.parseLanSpeed. For example, 54.4 becomes 54*1048576.
 */
package unnamed;

import java.util.Map;

final class WlanTxRateHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
		if(!iface.equals("ath0")) {
			int speed=DeviceFieldRegistry.parseLanSpeed(data);
	    bb.writeInt(speed * 1024*1024);
	    return true;
		}
    bb.writeInt(Math.round(parseFloat("wlanTxRate", data).floatValue()) * 1024*1024);
    return true;
  } 
}
