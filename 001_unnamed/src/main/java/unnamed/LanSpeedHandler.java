/*
 * Writes the lanSpeed entry with writeByte as its LinkSpeedAttribute.fromName code; a missing key
 * writes 1.
 */
package unnamed;

import java.util.Map;

final class LanSpeedHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String speed=(String)data.get("lanSpeed");
    if(speed==null) {
      bb.writeByte(1);
    } else {
      bb.writeByte(LinkSpeedAttribute.fromName(speed));
    }
    return true;
  } 
}
