/*
 * Stores numbered byte chunks in two files: an index of 8-byte data offsets, one slot per chunk
 * number, and a data file of chunks. Each chunk is a 21-byte header (magic, chunk number, full
 * length, data length, flags) followed by its data and optional zero padding. putChunk either
 * appends at the 16-byte-aligned data end, rewrites a chunk in place when it fits, or marks it
 * deleted and moves it to the end. readChunk resolves a number through a header cache, the index
 * slot and the on-disk header. The chunk at data offset 0 holds metadata read by readBlock and
 * readMetaData. rebuildIndex recreates the index by scanning the data file for headers.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Chunk storage made of an index file (.idx) holding 8-byte data offsets and a data file (.dat)
 * holding the chunks, each preceded by a header.
 */
public class ChunkDatabase {
  /**
   * Eight-byte marker that starts every chunk header; rebuildIndex finds headers by it and
   * getChunkHeader validates against it.
   */
  private static final byte[] MAGIC = {0x20, 0xD, 100, 40, 0x11, 6, 1, 45};
  /**
   * 21 bytes in all; the chunk number field is stored as a plain int and becomes an index byte
   * offset (times 8) when parsed.
   */
  private static final int METADATA_SIZE = 8 + 4 + 4 + 4 + 1; // magic, chunk number, full length, data length, flags
  public static final int HEADER_SIZE = METADATA_SIZE;
  private static final int IDX_ENTRY_SIZE = 8;
  /**
   * Offset 20, the single flags byte at the end of the header; bit 0 set marks the chunk as
   * deleted.
   */
  private static final int FLAGS_OFFSET = METADATA_SIZE - 1;

  public String baseName;
  public RandomAccessFile indexRaf, dataRaf;
  /**
   * Index length in bytes, kept in memory and advanced by appends and extensions rather than
   * re-read from disk.
   */
  private long indexLength;
  /**
   * Position where the next chunk goes, before 16-byte alignment; grown by writeChunkData and
   * alignDataEnd, and may be reset by onOpened.
   */
  protected long dataLength;
  /**
   * Number of 8-byte index slots; a slot holding offset 0 is empty.
   */
  protected int numIndexEntries;
  /**
   * Extra zero bytes reserved per data byte when a chunk is created; 0 reserves none.
   */
  private int padding = 0;
  public File indexFile, dataFile;

  /**
   * While true, reopenFile leaves files open, so flush and the reopen calls in putChunk do
   * nothing.
   */
  public volatile boolean deferFlush;
  /**
   * Maps chunk number to ChunkHeader; putChunk updates these same objects in place, and the map is
   * cleared whenever the files are closed or the index is rebuilt.
   */
  public Map chunkCache = new HashMap();

  public ChunkDatabase(String baseName) {
    this.baseName = baseName;
    openFiles();
  }

  private void openFiles() {
    try {
      indexFile = new File(baseName + ".idx");
      dataFile = new File(baseName + ".dat");
      if (!indexFile.exists()) indexFile.createNewFile();
      if (!dataFile.exists()) dataFile.createNewFile();
      // Lengths come from the files before opening; a trailing partial index entry is dropped by
      // the integer division below.
      indexLength = indexFile.length();
      dataLength = dataFile.length();
      indexRaf = new RandomAccessFile(indexFile, "rw");
      dataRaf = new RandomAccessFile(dataFile, "rw");
      numIndexEntries = (int) (indexLength / IDX_ENTRY_SIZE);

      // Runs after every field is set, so a subclass can read headers and adjust dataLength here.
      onOpened();
    } catch (IOException e) {
      ChunkDatabase.logError("failed creating database files for " + baseName, e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Hook called at the end of each open; does nothing here.
   */
  public void onOpened() { }

  /**
   * Rebuilds the index from the data file alone: each non-deleted header found writes its offset
   * into the slot for its chunk number, a later copy overwriting an earlier one. The index file is
   * then replaced and both files reopened.
   */
  public final void rebuildIndex() {
    try {
      logInfo("******************************************************");
      logInfo("repairing index of database " + baseName);

      ByteBuffer2 newIndex = new ByteBuffer2();
      // Cached headers would still hold offsets from the old index.
      chunkCache.clear();
      dataRaf.seek(0);

      final int BUF_SIZE = 0x2000000;  // 32 MB
      byte[] buf = new byte[BUF_SIZE];
      long fileOfs = 0;
      long toRead = 0;

      final long fileLen = dataRaf.length();
      do {
        toRead = Math.min(fileLen - fileOfs, BUF_SIZE);
        final int fBoffset = 8;
        logInfo("reading at "+fileOfs + " toRead "+toRead + " fullSize "+dataLength);

        dataRaf.seek(fileOfs);
        dataRaf.readFully(buf, 0, (int) toRead);

        // Steps 16 bytes at a time because alignDataEnd starts new chunks on 16-byte boundaries;
        // the bound keeps the 8 magic bytes inside the buffer.
        for (int bix = 0; bix + 2*fBoffset <= toRead; bix += 2*fBoffset) {
          // Cheap two-byte check before the full eight-byte comparison.
          if (buf[bix] == MAGIC[0] && buf[bix+1] == MAGIC[1]) {
            if (matchesMagic(buf, bix)) {

              // header reaches past the buffer end: re-read starting at the chunk
              if (bix + HEADER_SIZE > toRead && fileOfs + toRead < fileLen) {
                // Example: a header at bix = BUF_SIZE - 16 has only 16 of its 21 bytes loaded, so
                // the buffer is refilled from that chunk and scanning resumes at bix 0.
                dataRaf.seek(fileOfs+bix);
                fileOfs += bix;
                toRead = Math.min(fileLen - fileOfs, BUF_SIZE);
                dataRaf.readFully(buf, 0, (int) toRead);
                bix = 0;
              }
              ByteBuffer2 bbPure = new ByteBuffer2(buf, bix+fBoffset);
              ChunkHeader h = parseChunkHeader(bbPure);
              logTrace("chunk at "+(fileOfs+bix)+" flags "+h.flags+" len "+h.datLen+" fullLen "+h.fullLen);
              // Deleted chunks get no slot, so a moved chunk's old copy never overrides its new
              // one.
              if ((h.flags & 1) != 0) {
                logTrace("skipping deleted chunk found at "+(fileOfs+bix)+" idxOfs "+newIndex.limit+" flags "+h.flags);
              } else {
                h.dataPos = fileOfs+bix;
                // Example: a number field of 3 gives indexPos 24, so the index must reach 32 bytes
                // before the offset is written at 24.
                final int reqIdxLen = (int) h.indexPos + 8;
                if (newIndex.limit < reqIdxLen) newIndex.writePadding(reqIdxLen - newIndex.limit);
                // limit serves as the write position: it is moved to the slot, the long is
                // written, and limit is restored so the index keeps its full length.
                final int _tmpOfs = newIndex.limit;
                newIndex.limit = (int) h.indexPos;
                newIndex.writeLong(fileOfs + bix);
                newIndex.limit = _tmpOfs;
              }
            }
          }
        }

        fileOfs += toRead;
      } while (fileOfs < fileLen);

      // Deleting and recreating the file ensures no old entries survive past the rebuilt length.
      indexRaf.close();
      File indexFile = new File(baseName + ".idx");
      indexFile.delete();
      indexFile.createNewFile();
      indexRaf = new RandomAccessFile(indexFile, "rw");
      indexRaf.write(newIndex.buffer, 0, newIndex.limit);

      // Syncs and closes both files; openFiles then reloads lengths and the entry count from disk.
      flushAndClose();

      logInfo("repairing of index of database " + baseName + " finished");
      logInfo("******************************************************");

      openFiles();
    } catch (Throwable e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Compares all eight magic bytes at bboffset; the caller must ensure eight bytes exist there.
   */
  private static boolean matchesMagic(byte[] buf, int bboffset) {
    for (int tmpii = 0; tmpii != 8; ++tmpii) {
      if (MAGIC[tmpii] != buf[bboffset+ tmpii]) return false;
    }
    return true;
  }

  /**
   * Reopens both files unless deferred, forces them to disk and closes them; the file handles
   * cannot be used afterwards until reopened.
   */
  public final void flushAndClose() {
    flush();
    try {
      indexRaf.getFD().sync();
      dataRaf.getFD().sync();
      indexRaf.close();
      dataRaf.close();

      chunkCache.clear();
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * True while the in-memory index length is zero.
   */
  public final boolean isEmpty() {
    return indexLength == 0;
  }

  public final boolean hasData() {
    return dataLength != 0;
  }

  /**
   * Returns null for numbers outside the index or for slots holding offset 0, so the metadata
   * chunk at offset 0 is never returned. A short read or bad magic throws.
   */
  protected final ChunkHeader getChunkHeader(int chunkNo) {
    // The cache is checked before the range check, so a cached number is returned as is.
    ChunkHeader h = (ChunkHeader) chunkCache.get(chunkNo);
    if (h != null) return h;
    try {
      if (chunkNo < 0 || chunkNo >= numIndexEntries) return null;

      // Each slot is 8 bytes: chunk 5 reads index bytes 40 to 47.
      long idxOffset = chunkNo << 3;
      indexRaf.seek(idxOffset);
      byte[] idxBuf = new byte[8];
      int nread;
      if ((nread = indexRaf.read(idxBuf)) == -1) {
        logInfo("ooops nread is -1 on index file, database: " + baseName);
      }
      if (nread != 8) {
        fail("corrupt index-entry for chunkNo = "+chunkNo+": "+8+" bytes expected, but "+nread+" read");
      }
      long pos = IoUtil.readLongBigEndian(idxBuf);
      if (pos == 0) return null;

      byte[] chunkHeader = new byte[HEADER_SIZE];
      dataRaf.seek(pos);
      if ((nread = dataRaf.read(chunkHeader)) != chunkHeader.length) {
        fail("corrupt chunk-header: " + chunkHeader.length + " bytes expected, but " + nread + " read");
      }

      for (int i = 0; i != MAGIC.length; i++) {
        if (MAGIC[i] != chunkHeader[i]) {
          fail("chunk MAGIC of " + chunkNo + " chunk is corrupt at " + i + " position");
        }
      }

      // Parsing starts after the 8 magic bytes.
      ByteBuffer2 bbPure = new ByteBuffer2(chunkHeader, 8);
      ChunkHeader h2 = parseChunkHeader(bbPure);
      h2.indexPos = idxOffset;
      h2.dataPos = pos;
      chunkCache.put(chunkNo, h2);
      return h2;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reads the fields after the magic; the number field shifted left by 3 becomes the index byte
   * offset, so number 2 gives 16.
   */
  private static ChunkHeader parseChunkHeader(ByteBuffer2 bb2) {
    ChunkHeader h = new ChunkHeader();
    h.indexPos = bb2.readInt();
    h.indexPos <<= 3;
    h.fullLen = bb2.readInt();
    h.datLen = bb2.readInt();
    if (h.datLen == 0) logInfo("oooooooops_e datLen is null!");
    h.flags = bb2.readUnsignedByte();
    return h;
  }

  /**
   * Returns the first 4 data bytes of the chunk at file offset 0, where TimelineSegment keeps its
   * start time; the argument does not change what is read.
   */
  public final synchronized byte[] readMetaData(int chunkNo) {
    try {
      dataRaf.seek(HEADER_SIZE);
      byte[] data = new byte[4];
      int nread;
      if ((nread = dataRaf.read(data)) != data.length) {
        throw new RuntimeException("meta-data block of db " + baseName + " is corrupt!");
      }
      return data;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reads datLen bytes right after the chunk's header, or returns null for empty or out-of-range
   * numbers. A short read fails except on the last index entry, whose array then ends in zeros.
   */
  public final synchronized byte[] readChunk(final int chunkNo) {
    try {
      final ChunkHeader ch = getChunkHeader(chunkNo);
      if (ch == null) return null;
      final long dOff = ch.dataPos + HEADER_SIZE;

      // Seeks only when the shared file pointer is not already at the data.
      if (dataRaf.getFilePointer() != dOff) dataRaf.seek(dOff);
      byte[] data = new byte[ch.datLen];

      int nread;
      if ((nread = dataRaf.read(data)) != data.length && chunkNo != numIndexEntries - 1) {
        fail("corrupt chunk data: expected length " + data.length + ", but " + nread + "read");
      }
      return data;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Always throws; the message names this database.
   */
  private void fail(String message) {
    final UninstallException e = new UninstallException(message + " for db " + baseName, this);
    throw e;
  }

  /**
   * Sets the on-disk flags byte and the cached header's flags to 1 so that rebuildIndex skips this
   * copy; the index still points here until the caller rewrites the slot.
   */
  private synchronized void markDeleted(int chunkNo) {
    try {
      ChunkHeader c = getChunkHeader(chunkNo);

      dataRaf.seek(c.dataPos + FLAGS_OFFSET);
      dataRaf.write(1); // "deleted" flag
      c.flags = 1;
    } catch (Throwable e) {
      logError("WRITE ERROR OCCURRED updating data chunk in " + baseName, e);
    }
  }

  /**
   * The index is reopened first, so the old dataRaf no longer equals indexRaf and reopenFile maps
   * it to the data file.
   */
  public final synchronized void flush() {
    indexRaf = reopenFile(indexRaf);

    dataRaf = reopenFile(dataRaf);
  }

  /**
   * Loads the whole file into memory with one read and stores it as entry fileBaseName plus the
   * file name, with no separator added.
   */
  private static void addToZip(File file, String fileBaseName, ZipOutputStream zos) {
    try {
      byte[] bytes = new byte[(int) file.length()];
      FileInputStream fis = new FileInputStream(file);
      fis.read(bytes);
      fis.close();

      String from = fileBaseName + file.getName();
      zos.putNextEntry(new ZipEntry(from));
      zos.write(bytes);
      zos.closeEntry();
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Closes both files so the zip gets their on-disk contents, then reopens them in finally even if
   * zipping throws.
   */
  public final synchronized void backupTo(ZipOutputStream zos, String fileBaseName) {
    try {
      indexRaf.close();
      dataRaf.close();

      try {
        addToZip(indexFile, fileBaseName, zos);
        addToZip(dataFile, fileBaseName, zos);
      } finally {
        indexRaf = new RandomAccessFile(indexFile, "rw");
        dataRaf = new RandomAccessFile(dataFile, "rw");
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Chooses the file by identity: raf must be the current indexRaf or dataRaf, and anything else
   * reopens the data file. Callers must assign the result back to the field.
   */
  public final RandomAccessFile reopenFile(RandomAccessFile raf) {
    if (deferFlush) {
      return raf;
    }
    try {
      raf.close();
      return new RandomAccessFile(raf == indexRaf ? indexFile : dataFile, "rw");
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Appends one slot at the end of the index and returns its byte offset, which becomes indexPos.
   * chunkNo must equal the slot count: with indexLength 40 only chunk 5 is accepted, and 40 is
   * returned.
   */
  private synchronized long appendIndexEntry(int chunkNo, long dataPos) {
    if (indexLength % IDX_ENTRY_SIZE != 0) {
      fail("wrong index-entry alignment in index, file length is " + indexLength +
        " should be " + ((long) chunkNo * IDX_ENTRY_SIZE));
    }
    if ((long) chunkNo * IDX_ENTRY_SIZE != indexLength) {
      fail("can only append right after the last index entry, expected index file size " +
        ((long) chunkNo * IDX_ENTRY_SIZE) + ", but current is " + indexLength);
    }
    long oldEofPos = indexLength;
    try {
      indexRaf.seek(indexLength);
      indexRaf.write(ByteBuffer2.longToBytes(dataPos));
    } catch (Throwable e) {
      logError("WRITE ERROR OCCURRED appending index entry in " + baseName, e);
    }
    // Advanced even when the write failed and was only logged.
    indexLength += IDX_ENTRY_SIZE;
    return oldEofPos;
  }

  /**
   * Overwrites the slot of an existing number with a new data offset.
   */
  private synchronized void writeIndexEntry(int chunkNo, long dataPos) {
    try {
      getChunkHeader(chunkNo);
      indexRaf.seek(chunkNo << 3);
      indexRaf.write(ByteBuffer2.longToBytes(dataPos));
    } catch (Throwable e) {
      logError("WRITE ERROR OCCURRED appending index entry in " + baseName, e);
    }
  }

  /**
   * Pads with zeros to the next 16-byte boundary and returns it as the next chunk position.
   * Example: dataLength 37 gives 11 pad bytes and 48. A length that is already a multiple of 16
   * gives 16, which the check treats as no padding.
   */
  private synchronized long alignDataEnd() {
    try {
      int padBytes = (int) (16 - (dataLength % 16));
      if (padBytes != 0 && padBytes != IDX_ENTRY_SIZE * 2) {
        dataRaf.seek(dataLength);
        dataLength += padBytes;
        dataRaf.write(new byte[padBytes]);
      }
    } catch (Throwable e) {
      logError("WRITE ERROR OCCURRED updating data chunk in " + baseName, e);
    }
    return dataLength;
  }

  /**
   * Writes the first limit bytes of bb's buffer as chunk chunkNo.
   */
  public final synchronized void writeRecord(int chunkNo, ByteBuffer2 bb) {
    putChunk(chunkNo, bb.buffer, 0, bb.limit);
  }

  /**
   * Handles four cases: appending a new number, rewriting the last chunk, filling an empty slot at
   * the data end, and updating an existing chunk either in place or by moving it.
   */
  public final synchronized void putChunk(int chunkNo, byte[] buf, int offset, int len) {
    // Only logs and skips the write unless the working directory has more than five times max(1
    // MiB, len) free, so a 3 MiB chunk needs over 15 MiB. It also skips while ServerApp.dumpState
    // is set.
    if (Math.max(1024*1024, len)*5 >= new File(".").getFreeSpace() || ServerApp.dumpState) {
      Loggers2.serverLog.error("\n\n*** WARNING: Can't write database changes to the disk. No free space left.");
      return;
    }

    // Fills a gap with empty slots so that the number becomes the next one to append: with 4
    // entries and chunkNo 7, three slots are added.
    if (chunkNo > numIndexEntries) {
      logInfo("appending " + (chunkNo - numIndexEntries) + " zero-reference index entries");
      extendIndex(chunkNo - numIndexEntries);
      logInfo("now entries count is " + numIndexEntries);
    }

    if (chunkNo == numIndexEntries) { // appending new chunk as a whole
      logInfo("appending new chunk " + chunkNo);
      ChunkHeader c = new ChunkHeader();
      // The chunk goes at the aligned data end and a new slot records it; the count rises only
      // after both writes.
      c.dataPos = alignDataEnd();
      c.indexPos = appendIndexEntry(chunkNo, c.dataPos);
      writeChunkData(c, chunkNo, buf, offset, len, true);
      numIndexEntries++;
      chunkCache.put(chunkNo, c);
      indexRaf = reopenFile(indexRaf);
      logInfo("idx entries count now " + numIndexEntries);
    } else {
      int td = chunkNo;
      // The last chunk may grow in place only when nothing follows it in the data file; a store
      // without middle updates treats every write to the last number this way.
      final boolean appendingLastChunk = allowsMiddleUpdate()
        ? (td == numIndexEntries - 1) && (getChunkHeader(td).dataPos + getChunkHeader(td).fullLen) == dataLength
        : td == numIndexEntries - 1;

      if (appendingLastChunk) {// resize last chunk & write new data
        writeChunkData(getChunkHeader(td), td, buf, offset, len, true);
      } else { // updating a chunk in the middle
        if (!allowsMiddleUpdate()) {
          throw new RuntimeException("cannot update chunk " + chunkNo + " in the middle " + "(numIndexEntries: " + numIndexEntries + ")");
        }

        ChunkHeader header = getChunkHeader(chunkNo);
        // Room for data is fullLen minus the header, which includes any padding reserved when the
        // chunk was created.
        int freeSpace = header == null ? -1 : header.fullLen - HEADER_SIZE;
        if (header == null) {// writing to empty position at chunkNo
          ChunkHeader c = new ChunkHeader();
          c.indexPos = chunkNo << 3;
          c.dataPos = alignDataEnd();
          writeChunkData(c, chunkNo, buf, offset, len, true);
          chunkCache.put(chunkNo, c);
          writeIndexEntry(chunkNo, c.dataPos);
          indexRaf = reopenFile(indexRaf);
          logInfo("WRITING to empty index-entry at chunk " + chunkNo + " idxEntCnt " + numIndexEntries);
        } else {// existing chunk
          if (freeSpace < len) { // moving chunk to the end of the data file
            final String message = "!!!!!!! MOVING CHUNK " + chunkNo + " !!!!!!!\n";
            logInfo(message);
            // The old copy is flagged deleted on disk; header is the cached object, so its flags
            // are reset before it is reused for the new copy.
            markDeleted(chunkNo);
            header.flags = 0;
            header.dataPos = alignDataEnd();
            writeChunkData(header, chunkNo, buf, offset, len, true);
            writeIndexEntry(chunkNo, header.dataPos);
            indexRaf = reopenFile(indexRaf);
          } else { // we have enough space, just overwrite the old chunk
            // create is false, so fullLen keeps the old slot size: a chunk with fullLen 121
            // rewritten with 80 bytes keeps 121 and records datLen 80.
            writeChunkData(header, chunkNo, buf, offset, len, false);
          }
        }
      }
    }
    // Reached by every path that does not throw; reopens the data file unless deferred.
    dataRaf = reopenFile(dataRaf);
  }

  public boolean allowsMiddleUpdate() {
    return true;
  }

  public String getFormatTag() {
    return "[V0.0.1]    dbmeta";
  }

  /**
   * Reads chunkLength bytes after the header of the chunk at offset 0, using a single read call.
   */
  public final byte[] readBlock(int chunkLength) {
    try {
      if (dataRaf.getFilePointer() != HEADER_SIZE) {
        dataRaf.seek(HEADER_SIZE);
      }
      byte[] result = new byte[chunkLength];
      dataRaf.read(result);
      return result;
    } catch (IOException e) {
      logError("failed reading meta-info chunk for database " + baseName, e);
      throw new RuntimeException(e);
    }
  }

  /**
   * On an empty data file, writes getFormatTag's bytes in the platform default charset as chunk 0
   * at offset 0, without an index entry.
   */
  public final void initMetaInfo() {
    if (!hasData()) {
      try {
        byte[] statusTag = getFormatTag().getBytes();
        ChunkHeader c = new ChunkHeader();
        c.dataPos = 0;
        writeChunkData(c, 0, statusTag, 0, statusTag.length, true);
        dataRaf = reopenFile(dataRaf);
      } catch (Throwable e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Writes a fresh header with flags 0, which clears any deleted mark, then the data. With create
   * set it also writes padding × len zero bytes and recomputes fullLen (padding 1, len 100 gives
   * 221); otherwise fullLen is kept. The caller chooses dataPos, and nothing is aligned here.
   */
  public final void writeChunkData(ChunkHeader c, int chunkNo, byte[] buf, int offset, int len, boolean create) {
    c.datLen = len;
    int free = 0;
    if (create) {
      int padding = this.padding * len;
      c.fullLen = HEADER_SIZE + len + padding;
      free = padding;
    }
    ByteBuffer2 hb = new ByteBuffer2();
    hb.writeBytes(MAGIC);
    hb.writeInt(chunkNo);

    hb.writeInt(c.fullLen);
    hb.writeInt(len);

    hb.writeByte(0);
    try {
      dataRaf.seek(c.dataPos);
      dataRaf.write(hb.buffer, 0, hb.limit);
      dataRaf.write(buf, offset, len);

      if (free != 0) dataRaf.write(new byte[free]);
    } catch(Throwable e) {
      logError("WRITE ERROR OCCURRED updating data chunk in " + baseName, e);
    } finally {
      // Grows to the chunk end even if the write failed; an in-place rewrite inside the file
      // leaves it unchanged.
      if (c.dataPos + c.fullLen > dataLength) {
        dataLength = c.dataPos + c.fullLen;
      }
    }
  }

  /**
   * Appends numEntries zero slots, which read back as empty chunks.
   */
  private synchronized void extendIndex(int numEntries) {
    try {
      indexRaf.seek(indexLength);
      byte[] zeros = new byte[numEntries * IDX_ENTRY_SIZE];
      indexRaf.write(zeros);
      indexLength += zeros.length;
      indexRaf = reopenFile(indexRaf);
      numIndexEntries += numEntries;
    } catch (Throwable e) {
      logError("WRITE ERROR OCCURRED updating index chunk in " + baseName, e);
    }
  }

  public final void setPadding(int padding) {
    this.padding = padding;
  }

  public final int getIndexCount() {
    return numIndexEntries;
  }

  private static void logInfo(String message) {
    Loggers.libraryLog.info(message);
  }

  private static void logTrace(String msg) {
    Loggers.libraryLog.trace(msg);
  }

  public static void logError(String message, Throwable throwable) {
    Loggers.libraryLog.error(message, throwable);
  }
}
