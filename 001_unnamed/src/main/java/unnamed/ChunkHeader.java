package unnamed;

/**
 * Header of a single data chunk.
 */
public final class ChunkHeader {
  /** position of the index entry */
  long indexPos;
  /** data access */
  long dataPos;

  /**
   * Read as an unsigned byte. A value of 1 marks the chunk as deleted during index rebuilds.
   */
  int flags; // bit 1 marks a deleted chunk

  /** actual data length*/
  int datLen;
  /** full length including header and padding */
  int fullLen;

  protected ChunkHeader() { }
}
