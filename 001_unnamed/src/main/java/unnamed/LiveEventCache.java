/*
 * In-memory EventCache bound to a DeviceManager. It opens no backing store for any scale, and it
 * rebuilds its scale handles when created and on each open.
 */
package unnamed;

public final class LiveEventCache extends EventCache {

    @Override
    protected final TimelineSegment openStore(ScaleInfo scale) {
        return null;
    }

    public LiveEventCache(DeviceManager sink) {
        this.sink = sink;
        createHandles();
    }

    @Override
    public final void onOpen() {
        createHandles();
    }

    @Override
    public final void onClose() {
    }
}
