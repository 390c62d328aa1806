package unnamed;

/**
 * ConnectionHandler calls accepts first and calls handle only on the first handler that accepts.
 */
public interface RequestHandler {

	/**
	 * handles this HTTP request on the given connection
	 * 
	 * @param req
	 * @param connection
	 */
	public boolean handle(HttpRequest req, SocketConnection connection);

	/**
	 * examines the request to see if it matches the handler
	 * 
	 * @param req
	 * @return true if this handler will handle this request.
	 */

	public boolean accepts(HttpRequest req);
}
