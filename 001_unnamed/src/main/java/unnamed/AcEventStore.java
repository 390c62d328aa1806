/*
 * Event cache with a device-manager sink that loads on open, flushes on close and opens a
 * TimelineSegment per scale under the "db/ac_events_" prefix.
 */
package unnamed;

public final class AcEventStore extends EventCache {
	public final void onOpen() {
        this.load();
	}

    /**
     * Only adds synchronization on this store around the parent's initCurrent.
     */
    public final synchronized void initCurrent() {
        super.initCurrent();
    }

	protected final TimelineSegment openStore(final ScaleInfo scaleInfo) {
        return new TimelineSegment(scaleInfo, "db/ac_events_", null);
	}

    public AcEventStore(final DeviceManager deviceManager) {
        this.sink = deviceManager;
    }
    
    public final void onClose() {
        this.flushAll();
    }
}
