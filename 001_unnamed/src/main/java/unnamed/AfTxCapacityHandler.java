/*
 * Parses the afTxcapacity entry as an int, writes it with writeInt, and returns true.
 */
package unnamed;

import java.util.Map;

final class AfTxCapacityHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeInt(parseInt("afTxcapacity", data));
    return true;
  } 
}
