/*
 * Receives a SegmentStore together with a map of values to handle.
 */
package unnamed;

import java.util.Map;

public interface StoreCallback
{
  void onStore(SegmentStore store, Map values);
}
