/*
 * Writes the afTxmodrate entry with writeByte as its MimoRateAttribute.fromName code, or -1 when
 * the key is missing.
 */
package unnamed;

import java.util.Map;

final class AfTxModRateHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    String mode=(String)data.get("afTxmodrate");
    if(mode==null) {
      bb.writeByte(-1);
    } else {
      bb.writeByte(MimoRateAttribute.fromName(mode));
    }
    return true;
  }
}
