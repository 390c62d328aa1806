package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class EventDispatch implements Runnable {

	EventDispatch(ClientEvents owner, BaseEvent event) {
		this.event = event;
		this.owner = owner;
	}

	@Override
	public final void run() {

		// Events that arrive while login runs are dropped, not queued.
		if (this.owner.client.loggingIn)
			return;

		if (this.event == null)
			owner.client.log("ooops null event");

		final BaseEvent realEvent = (owner.client.wrapItems) ? (BaseEvent) BinarySerializer
				.clone(event) : event;

		realEvent.apply(owner.host);
	 
		// Listeners are notified from a snapshot, so registering or removing one during
		// notification does not disturb this loop.
		List listenersCopy = new ArrayList(owner.client.listeners);
		if (!(realEvent instanceof ActionBatch)) // a batch told the listeners itself in apply (as Context.submit has it)
		for (final Iterator iterator = listenersCopy.iterator(); iterator.hasNext();) {
			MapEvent listener = (MapEvent) iterator.next();
			listener.onEvent(realEvent);
		}
		// finish runs after every listener has been told, and for batches as well.
		realEvent.finish(owner.host);
	}

   private ClientEvents owner;
   private BaseEvent event;
}
