package unnamed;

/**
 * A notification handed to every listener of a context in turn (DeviceManager.dispatchEvent on the client,
 * ServerApp.invokeLater on the server, where the listeners are the connected clients).
 */
public interface MapEventListener {

	void onEvent(MapEvent listener);
}
