package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Takes the device events the server sent for the (device, day) keys the event views asked for
 * (EventCache.flushChanges) into the client's events cache; each key is asked for only once.
 */
final class StoreCallbackImpl implements StoreCallback {

	StoreCallbackImpl(MainWindow window) {
	}

	@Override
	public final void onStore(SegmentStore store, Map values) {
		synchronized (store) {
			for (Iterator it = values.values().iterator(); it.hasNext();) {
				EventsSegment received = (EventsSegment) it.next();
				ScaleHandle handle = store.getOrCreateHandle(received.scale);
				EventsSegment held = (EventsSegment) handle.segmentAt(received.start);
				if (held == null) {
					handle.addSegment(received);
					continue;
				}
				for (Iterator events = received.getEvents().iterator(); events.hasNext();) {
					held.addEvent((DeviceEvent) events.next());
				}
			}
		}
	}
}
