/*
 * Parses the afRxcapacity entry as an int, writes it with writeInt, and returns true.
 */
package unnamed;

import java.util.Map;

final class AfRxCapacityHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeInt(parseInt("afRxcapacity", data));
    return true;
  } 
}
