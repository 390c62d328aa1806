package unnamed;

/**
 * The sending end of calls into the other side of a client connection, used by the callback proxies
 * (RemoteCallbackHandler): the server's ClientSessionHandle.
 */
public interface RequestHandler2 {

	Object invokeRemote(String clientName, int code, Object[] args, boolean wait);
}
