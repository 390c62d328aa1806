package unnamed;

/**
 * A listener of a context (DeviceManager): the client's local model listeners and, on the server, the
 * connected clients (the callback proxy of each session, see Message2) receive the events through it.
 */
public interface MapEvent {

	@ID(id = 11, async = true)
	void onEvent(BaseEvent event);
}
