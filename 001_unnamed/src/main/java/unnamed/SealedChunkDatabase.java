/*
 * Chunk store that only appends or rewrites its last chunk; on opening it sets the data end to
 * where the last indexed chunk ends.
 */
package unnamed;

final class SealedChunkDatabase extends ChunkDatabase {
  SealedChunkDatabase(TimelineSegment seg, String dbName) { super(dbName); }

  @Override public final void onOpened () {
    if (dataLength != 0 && numIndexEntries > 1) {
      final int ofs = numIndexEntries - 1;
      ChunkHeader ch = getChunkHeader(ofs);
      dataLength = ch.dataPos + ch.fullLen;
    }
  }

  @Override
  public final boolean allowsMiddleUpdate() {
    return false;
  }
}
