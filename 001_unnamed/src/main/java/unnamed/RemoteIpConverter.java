/*
 * Converts the remoteIp text of a field map to a number with IpRangeParser, writes it as a long
 * and reports success.
 */
package unnamed;

import java.util.Map;

final class RemoteIpConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        buffer.writeLong(IpRangeParser.addressToLong((String)fields.get("remoteIp")));
        return true;
    }

    RemoteIpConverter() {
    }
}
