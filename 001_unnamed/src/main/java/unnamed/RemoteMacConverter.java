/*
 * Writes the remoteMac entry of a field map as a long parsed by MacAddress, once NetUtils has
 * checked it.
 */
package unnamed;

import java.util.Map;

final class RemoteMacConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        // If normalizeMac returns null, nothing is written and false is returned.
        if (NetUtils.normalizeMac((String)fields.get("remoteMac")) == null) {
            return false;
        }
        buffer.writeLong(MacAddress.parse((String)fields.get("remoteMac")).toLong());
        return true;
    }

    RemoteMacConverter() {
    }
}
