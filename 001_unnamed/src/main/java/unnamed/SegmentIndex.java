/*
 * Parsed index record mapping device id to packed offset/length into data.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SegmentIndex {
	Map 								offsets = new HashMap();
	byte[]								data;
}
