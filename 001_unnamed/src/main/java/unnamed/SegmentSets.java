/*
 * Per-device sets of packed segment keys: those already sent, and those queued for the next flush.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class SegmentSets {

    public Set keysSent = new HashSet();
    protected Set keysChanged = new HashSet();

}
