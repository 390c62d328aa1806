/*
 * Writes the afLinkState entry with writeByte as its DeviceStateAttribute.fromName code, or -1
 * when the key is missing.
 */
package unnamed;

import java.util.Map;

final class AfLinkStateHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String state=(String)data.get("afLinkState");
    if(state==null) {
      bb.writeByte(-1);
    } else {
      bb.writeByte(DeviceStateAttribute.fromName(state));
    }
    return true;
  } 
}
