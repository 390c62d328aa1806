/*
 * Bounded map that drops its earliest-inserted entry once its size exceeds
 * SegmentStore2.maxCachedEntries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final class SegmentLruMap extends LinkedHashMap {
	  SegmentLruMap( SegmentStore2 store ) {
	  }
	  
	  @Override
	  protected final boolean removeEldestEntry(Map.Entry eldest) {
	     return size() > SegmentStore2.maxCachedEntries;
	  }
	

}
