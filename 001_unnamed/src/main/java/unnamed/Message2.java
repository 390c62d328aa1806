package unnamed;

/**
 * The calls the server makes into a connected client (ClientEvents on the client; on the server the
 * session's callback proxy, see RemoteCallbackHandler). Each is sent without waiting for an answer.
 */
public interface Message2 extends MapEvent {

	@ID(id = 1, async = true)
	void onHeartbeat(Message3 heartbeat);

	@ID(id = 2, async = true)
	void onRegistryEntry(TaggedField entry);

	@ID(id = 3, async = true)
	void onSessionTick();

	@ID(id = 4, async = true)
	void onFileData(int deviceId, int markId, byte[] configData, byte[] boardInfo, RegdomainRepository regDomains);

	@ID(id = 5, async = true)
	void onTaskItemUpdate(TaskItem item, int taskId);

	@ID(id = 6, async = true)
	void onTaskUpdate(TaskUpdate update);

	@ID(id = 7, async = true)
	void onNodeAdded(Node2 node);

	@ID(id = 8, async = true)
	void onNodeRemoved(int id);

	@ID(id = 9, async = true)
	void onNodeRefreshed(Node2 node, int index);

	@ID(id = 10, async = true)
	void onNodeMoved(Node2 node, int index);

	@ID(id = 12, async = true)
	void onSegments(byte[] segments);
}
