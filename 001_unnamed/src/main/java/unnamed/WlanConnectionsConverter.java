/*
 * Reads wlanConnections from the field map with parseInt and writes the result as a short.
 */
package unnamed;

import java.util.Map;

final class WlanConnectionsConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        buffer.writeShort(parseInt("wlanConnections", fields));
        return true;
    }

    WlanConnectionsConverter() {
    }
}
