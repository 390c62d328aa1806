package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The client sessions open at a ClientRegistry.
 */
public final class ClientSessions {
	private final List sessions = new ArrayList();

	final synchronized int add(ClientSessionHandle session) {
		sessions.add(session);
		return sessions.size();
	}

	final synchronized int remove(ClientSessionHandle session) {
		sessions.remove(session);
		return sessions.size();
	}
}
