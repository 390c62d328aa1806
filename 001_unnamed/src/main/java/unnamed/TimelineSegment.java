/*
 * Wraps one sealed chunk store per time segment. Chunk 0's data at offset 0 holds the segment's
 * start time, and records live in chunks numbered from 1. Older segments form a chain loaded
 * lazily from chainSpec, a "|"-separated list of store base names. readRecord walks that chain to
 * the first segment starting at or before a timestamp and maps elapsed time to a chunk.
 * dropExpired deletes the chain's last segment, archive renames this segment's files, and release
 * closes the loaded chain.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * A single database in a chain of timeline databases.
 */
public final class TimelineSegment {
  /**
   * When not -1, used instead of the current time to choose a new segment's start.
   */
  public static int fixedTime = -1;

  public ScaleInfo timeline;
  public ChunkDatabase db;

  /** Start Time - used to compute the number of chunks elapsed from start */
  public int startTime;

  private String startTimeText;
  public String dbName;
  public int segmentIndex;
  public String chainSpec;

  public TimelineSegment next;

  /**
   * Drops everything up to and including the first '/': "db/a_db" gives "a_db", and a path without
   * '/' is returned unchanged.
   */
  public static String baseNameOf(String path) {
    int ofs = path.indexOf('/');
    if (ofs == -1) return path;
    return path.substring(ofs+1);
  }

  /**
   * Closes this segment's store and renames its two files to db/ac_archive_ followed by the start
   * date as yyyyMMdd, an underscore and the base name; the segment is left without a store.
   */
  public final void archive() {
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    final String nn =  "db/ac_archive_" + sdf.format(TimeUtils.toDate(startTime)) + "_" + baseNameOf(db.baseName);
    TimelineSegment head = this;
    final ChunkDatabase hk = head.db;

    hk.flushAndClose();
    hk.indexFile.renameTo(new File(nn + ".idx"));
    hk.dataFile.renameTo(new File(nn + ".dat"));
    hk.dataRaf = null;
    hk.indexRaf = null;
    hk.chunkCache = null;

    head.db = null;
  }

  /**
   * Releases the loaded chain from its tail back to this segment, closing each store; db must be
   * non-null.
   */
  public final void release() {
    if (next != null) next.release();
    next = null;
    chainSpec = null;
    db.flushAndClose();
    db = null;
  }

  public TimelineSegment(ScaleInfo timeline, String prefix, String dbName) {
    this.timeline = timeline;
    if (dbName != null) {
      this.dbName = dbName;
    } else this.dbName = prefix + timeline.name + "_db";
    db = new SealedChunkDatabase(this, this.dbName);

    db.setPadding(0);
    // A new store gets a start time aligned by timeline.segmentStart, stored as 4 data bytes of a
    // chunk at offset 0 with no index entry; an existing store reads it back.
    if (!db.hasData()) {
      logInfo("initializing db " + this.dbName + " meta data");
      final int now = fixedTime != -1 ? fixedTime : TimeUtils.timestampNow();
      startTime = timeline.segmentStart(now);
      ByteBuffer2 bb = new ByteBuffer2();
      bb.writeInt(startTime);
      try {
        byte[] terms = bb.toArray();
        ChunkHeader c = new ChunkHeader();
        c.dataPos = 0;
        db.writeChunkData(c, 0, terms, 0, terms.length, true);
        db.flush();
      } catch (Throwable e) { throw new RuntimeException(e); }
    } else {
      startTime = new ByteBuffer2(db.readMetaData(4)).readInt();
    }
    startTimeText = TimeUtils.formatDefault(startTime);
    logInfo(this.dbName + " db starting time: " + startTimeText + " for " + timeline.scaleId +
      " timeline num index-entries " + db.getIndexCount());

    logInfo("time elapsed since db creation: " + TimeUtils.elapsedSince(startTime));
  }

  /**
   * Loads every segment to the end of the chain, closes and deletes the last one's files, and
   * unlinks it from its predecessor; with no chain, this segment's own files are deleted. Returns
   * the removed segment.
   */
  public final TimelineSegment dropExpired() {
    TimelineSegment head = this, inp = this, last = null;

    while ((inp = head.loadNext()) != null) {
      last = head;
      head = inp;
    }


    final ChunkDatabase hk = head.db;
    try {
      hk.indexRaf.close();
      hk.dataRaf.close();
    } catch (Throwable e) { }
    hk.indexFile.delete();
    hk.dataFile.delete();
    hk.dataRaf = null;
    hk.indexRaf = null;
    hk.chunkCache = null;
    head.db = null;

    if (last != null) {
      last.next = null;
      last.chainSpec = null;
    }

    return head;
  }

  /**
   * Splits chainSpec at the first '|': "a|b|c" opens a and gives it chainSpec "b|c". If a.idx is
   * missing, the chain ends and null is returned.
   */
  private TimelineSegment loadNext() {
    if (chainSpec == null) return null;
    else if (next == null) {
      String fileName = chainSpec;
      String nextFileName = null;
      int ofs = chainSpec.indexOf('|');
      if (ofs != -1) {
        fileName = chainSpec.substring(0, ofs);
        nextFileName = chainSpec.substring(ofs + 1);
      }

      File fnv = new File(fileName + ".idx");
      final boolean exists = fnv.exists();
      if (!exists) {
        chainSpec = null;
        next = null;
      }
      else {
        next = new TimelineSegment(timeline, null, fileName);
        next.chainSpec = nextFileName;
      }
    }
    return next;
  }

  public final byte[] readRecord(final int timestamp) {
    TimelineSegment tl = this;

    // Moves to older segments until one starts at or before the timestamp, returning null if the
    // chain runs out.
    while (timestamp < tl.startTime) {
      if (tl.chainSpec != null) {
        tl = tl.loadNext();
        if (tl == null) return null;
      } else return null;
    }
    // Example: startTime 1000, segmentLen 60 and timestamp 1130 give cix 2 and chunk 3.
    int cix = (timestamp - tl.startTime) / tl.timeline.segmentLen;

    return tl.db.readChunk(1 + cix);
  }

  private static void logInfo(final String s) { Loggers.libraryLog.info(s); }
}
