/*
 * Writes one byte, 2 or 3, derived from the operating-mode entries of a field map.
 */
package unnamed;

import java.util.Map;

final class WlanOpmodeConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        int modeValue = 2;
        // When afOpmode is present, only its role code decides: code 0 gives 3 and any other code
        // keeps 2. Otherwise the map must hold wlanOpmode, and text starting with "ap" gives 3.
        if(fields.containsKey("afOpmode")) {
            int modeCode = RoleAttribute.fromName((String)fields.get("afOpmode"));
            if(modeCode == 0)
                modeValue = 3;
        } else {
            String mode = (String)fields.get("wlanOpmode");
            if(mode.startsWith("ap"))
                modeValue = 3;
        }
        buffer.writeByte(modeValue);
        return true;
    }

    WlanOpmodeConverter() {
    }
}
