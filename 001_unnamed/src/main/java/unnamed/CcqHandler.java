/*
 * Writes the ccq entry rescaled from thousandths to percent, so 873 gives round(87.3)=87, and
 * returns false when the key is missing.
 */
package unnamed;

import java.util.Map;

final class CcqHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
		String key="ccq";
    if(!data.containsKey(key)) return false;
    int val=parseInt(key, data);
    int ccq=Math.round((float)val/1000.0f*100.0f);
    bb.writeByte(ccq);
    return true;
  } 
}
