/*
 * Reads wlanTxLatency with parseInt and writes it multiplied by 1000 as an int, so 5 becomes 5000.
 */
package unnamed;

import java.util.Map;

final class WlanTxLatencyConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        int latency = parseInt("wlanTxLatency", fields);
        buffer.writeInt(latency * 1000);
        return true;
    }

    WlanTxLatencyConverter() {
    }
}
