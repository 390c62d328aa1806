/*
 * Parses the map's "distance" entry with parseInt and writes it to target as an int.
 */
package unnamed;

import java.util.Map;

final class DistanceFieldHandler extends MapValueParser {

    @Override
    public final boolean populate(Map map, ByteBuffer2 target, String name)
    {
        target.writeInt(parseInt("distance", map));
        return true;
    }
}
