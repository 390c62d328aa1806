package unnamed;

/**
 * A client's request for statistics segments (requestDevStatsSegments), queued for the server's
 * segments distributor thread, which answers the client's session with the segments found.
 */
final class PendingChunk {
	public byte type;
	public byte[] data;
	public Message2 session;

	PendingChunk(byte type) {
		this.type = type;
	}
}
