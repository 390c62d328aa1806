/*
 * Writes the afDuplex entry with writeByte as its DuplexModeAttribute.fromName code, or -1 when
 * the key is missing.
 */
package unnamed;

import java.util.Map;

final class AfDuplexHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String duplex=(String)data.get("afDuplex");
    if(duplex==null) {
      bb.writeByte(-1);
    } else {
      bb.writeByte(DuplexModeAttribute.fromName(duplex));
    }
    return true;
  }
}
