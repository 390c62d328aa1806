package unnamed;

/**
 * The node database (db/ac_nodes): chunk n holds the serialized node with id n, the meta chunk holds
 * the database version tag the server checks at start.
 */
public final class NodesDbTool extends ChunkDatabase {

	public NodesDbTool(String baseName) {
		super(baseName);
		initMetaInfo();
	}

	@Override
	public String getFormatTag() {
		return "[V0.017]";
	}
}
