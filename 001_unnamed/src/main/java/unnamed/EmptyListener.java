package unnamed;

/**
 * A context listener that ignores every call; subclasses override the ones they need.
 */
public class EmptyListener implements Message2 {

	@Override
	public void onEvent(BaseEvent event) {
	}

	@Override
	public void onHeartbeat(Message3 heartbeat) {
	}

	@Override
	public void onRegistryEntry(TaggedField entry) {
	}

	@Override
	public void onSessionTick() {
	}

	@Override
	public void onFileData(int deviceId, int markId, byte[] configData, byte[] boardInfo, RegdomainRepository regDomains) {
	}

	@Override
	public void onTaskItemUpdate(TaskItem item, int taskId) {
	}

	@Override
	public void onTaskUpdate(TaskUpdate update) {
	}

	@Override
	public void onNodeAdded(Node2 node) {
	}

	@Override
	public void onNodeRemoved(int id) {
	}

	@Override
	public void onNodeRefreshed(Node2 node, int index) {
	}

	@Override
	public void onNodeMoved(Node2 node, int index) {
	}

	@Override
	public void onSegments(byte[] segments) {
	}
}
