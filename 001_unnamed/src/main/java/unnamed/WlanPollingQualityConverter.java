/*
 * Writes wlanPollingQuality as a single byte when isWlanActive holds for the map, and writes 0
 * otherwise.
 */
package unnamed;

import java.util.Map;

final class WlanPollingQualityConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        int quality = 0;
        if(isWlanActive(fields))
            quality = parseInt("wlanPollingQuality", fields);
        buffer.writeByte(quality);
        return true;
    }

    WlanPollingQualityConverter() {
    }
}
