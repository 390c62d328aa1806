/*
 * A SegmentStore2 that keeps nothing: saveSegment discards each segment and getCurrentSegments
 * always throws. The constructor stores the manager as sink and creates handles, and onOpen
 * creates them again.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No-operation persister: segments passed to it are not saved.
 */
public final class MemoryStatsTracker extends SegmentStore2 {

    private Map statsLog;

    public MemoryStatsTracker(DeviceManager net) {
        statsLog = Collections.synchronizedMap(new HashMap());
        
        this.sink = net;
        createHandles();
    }

    @Override
	public final void onOpen() {
    	super.createHandles();
	}


	@Override
	public final void onClose() {
	}


	/**
     * Not supported by this tracker.
     */
    @Override
    public final List getCurrentSegments() {
    	// Callers must not ask this tracker for current segments.
    	throw new RuntimeException("collectLastSegments() is not applicable to MemoryStatsTracker");
    }


	@Override
    public final synchronized void saveSegment(Segment metrics, boolean snapshot, long timestamp) {
        // nothing is persisted
    }
}
