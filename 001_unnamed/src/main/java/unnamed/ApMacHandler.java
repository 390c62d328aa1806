/*
 * Writes the apMac entry as the long from MacAddress.parse, and returns false without writing when
 * NetUtils.normalizeMac gives null.
 */
package unnamed;

import java.util.Map;

final class ApMacHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String mac=(String)data.get("apMac");
    if(NetUtils.normalizeMac(mac)==null) return false;
    bb.writeLong(MacAddress.parse(mac).toLong());
    return true;
  } 
}
