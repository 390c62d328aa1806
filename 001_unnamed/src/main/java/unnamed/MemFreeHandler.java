/*
 * Writes memFree with writeInt when parseInt returns a value; on null it writes nothing and
 * returns false.
 */
package unnamed;

import java.util.Map;

final class MemFreeHandler extends MapValueParser {
	
	@Override
	public final boolean populate(Map data, ByteBuffer2 bb, String iface) {
    Integer value=parseInt("memFree",data);
    if(value!=null) {
      bb.writeInt(value);
      return true;
    }
    return false;
  } 
}
