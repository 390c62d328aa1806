/*
 * Parses the afTxfreq entry as an int, writes it with writeShort, and returns true.
 */
package unnamed;

import java.util.Map;

final class AfTxFreqHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeShort(parseInt("afTxfreq", data));
    return true;
  } 
}
