/*
 * Parses afTxchanbw as a float and writes the float's raw IEEE 754 bits as an int, so "20" is
 * written as 0x41A00000.
 */
package unnamed;

import java.util.Map;

final class TxChanBwConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        buffer.writeInt(Float.floatToIntBits(Float.valueOf((String) fields.get("afTxchanbw")).floatValue()));
        return true;
    }

    TxChanBwConverter() {
    }
}
