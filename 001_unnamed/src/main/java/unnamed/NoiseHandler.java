/*
 * Parses the noise entry as an int, writes it with writeByte, and returns true.
 */
package unnamed;

import java.util.Map;

final class NoiseHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeByte(parseInt("noise", data));
    return true;
  } 
}
