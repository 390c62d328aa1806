/*
 * Segment store with a device-manager sink that loads on open and flushes everything on close.
 */
package unnamed;

public final class AcEventQueue extends SegmentStore2 {
    public final void onOpen() {
        this.load();
    }

    public AcEventQueue(final DeviceManager deviceManager) {
    	this.sink = deviceManager;
    }
    
    public final void onClose() {
    	this.flushAll();
    }
}
