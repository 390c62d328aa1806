package unnamed;

/**
 * Receives the node the server made or stored for a request.
 */
public interface ItemCallback {

	public void handleItem(Node2 node);
}
