/*
 * Writes the code that RoleAttribute gives for the afOpmode map entry as a single byte, and always
 * reports success.
 */
package unnamed;

import java.util.Map;

final class AfOpmodeConverter extends MapValueParser {
    @Override
    public final boolean populate(Map fields, ByteBuffer2 buffer, String typeName) {
        buffer.writeByte(RoleAttribute.fromName((String) fields.get("afOpmode")));
        return true;
    }

    AfOpmodeConverter() {
    }
}
