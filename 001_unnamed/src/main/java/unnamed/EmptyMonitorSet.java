/*
 * Segment store that does nothing: heartbeats, open and close are ignored, and current segments
 * come back as a new empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EmptyMonitorSet extends SegmentStore2 {
    public final void processHeartbeat(final MonitorPacket monitorPacket) {
    }
    
    public final void onOpen() {
    }
    
    public final void onClose() {
    }
    
    public final List getCurrentSegments() {
        return new ArrayList();
    }
}
