/*
 * Converts the loadavg entry with parseFloatAsInt, writes it with writeByte, and returns true.
 */
package unnamed;

import java.util.Map;

final class LoadAvgHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeByte(parseFloatAsInt("loadavg", data));
    return true;
  } 
}
