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
					DeviceEvent event = (DeviceEvent) events.next();
					if (!holds(held, event)) {
						held.addEvent(event);
					}
				}
			}
		}
	}

	// an event pushed live before its device and day were asked for comes again in the answer
	private static boolean holds(EventsSegment segment, DeviceEvent event) {
		for (Iterator it = segment.getEvents().iterator(); it.hasNext();) {
			DeviceEvent held = (DeviceEvent) it.next();
			if (held.getClass() == event.getClass() && held.deviceId == event.deviceId && held.time == event.time
					&& (held.getTitle() + held.getDetails()).equals(event.getTitle() + event.getDetails())) {
				return true;
			}
		}
		return false;
	}
}
