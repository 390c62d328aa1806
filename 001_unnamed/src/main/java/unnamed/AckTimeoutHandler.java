/*
 * Parses the ackTimeout entry as an int, writes it with writeInt, and returns true.
 */
package unnamed;

import java.util.Map;

final class AckTimeoutHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    bb.writeInt(parseInt("ackTimeout", data));
    return true;
	}
}
