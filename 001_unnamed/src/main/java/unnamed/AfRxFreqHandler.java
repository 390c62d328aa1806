/*
 * Parses the afRxfreq entry as an int, writes it with writeShort, and returns true.
 */
package unnamed;

import java.util.Map;

final class AfRxFreqHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeShort(parseInt("afRxfreq", data));
    return true;
  } 
}
