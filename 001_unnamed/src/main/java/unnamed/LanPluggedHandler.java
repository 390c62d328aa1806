/*
 * Writes a plugged flag byte: on eth0, 1 only when lanPlugged is exactly "1" and 0 otherwise,
 * including when the key is missing; every other interface gets 1.
 */
package unnamed;

import java.util.Map;

final class LanPluggedHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
		String plugged=(String)data.get("lanPlugged");
    if(iface.equals("eth0")) {
      bb.writeByte((plugged!=null && plugged.equals("1")) ? 1 : 0);
    } else {
      bb.writeByte(1);
    }
    return true;
  } 
}
