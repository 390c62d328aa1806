/*
 * Persists time-scale segments into one TimelineSegment database per scale, while a chain of
 * ScaleHandles built in getScales order holds them in memory. load must run first: it builds the
 * chain, opens each database, records archived databases found in the db directory and creates the
 * current segments. saveSegment, reached from handle rotation and from flushAll (throttled by
 * saveIfDue), checks free space and starts a new database once the current one spans the device
 * timeout. It then writes the serialized segment as a chunk indexed by its offset from the
 * database start.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SegmentStore extends EmptyListener
{
  /**
   * Static and shared by every store. Each constructor registers its scales by id, a later
   * registration of the same id replaces the earlier one, and Segment.read resolves scales here.
   */
  private static Map scaleById = new HashMap();

  public Map scaleHandles = new HashMap();
  public ScaleHandle firstHandle;

  public DeviceManager sink;
  public Map databases = new HashMap();
  public boolean evictOnSave;
  /**
   * Starts at 0, so the first saveIfDue call saves.
   */
  protected volatile long lastSaveTime;
  public volatile long saveIntervalMs = 60000L;
  public boolean loaded = false;

  public SegmentStore()
  {
    ScaleInfo[] scales;
    int count = (scales = this.getScales()).length;

    for (int i = 0; i < count; ++i)
    {
      ScaleInfo scale;
      scaleById.put((scale = scales[i]).scaleId, scale);
    }
  }

  public static ScaleInfo getScale(int scaleId)
  {
    return (ScaleInfo)scaleById.get(scaleId);
  }

  public final void load()
  {
    this.createHandles();
    File[] files;
    if (this.usesDisk())
    {
      files = (new File("db")).listFiles();
    }
    else
    {
      files = null;
    }

    ScaleInfo[] scales;
    int count = (scales = this.getScales()).length;

    for (int i = 0; i < count; ++i)
    {
      ScaleInfo scale;
      TimelineSegment db = this.openStore(scale = scales[i]);
      this.databases.put(scale.scaleId, db);
      if (this.usesDisk())
      {
        this.scanArchives(scale, files);
      }
    }

    if (!this.loaded)
    {
      this.initCurrent();
    }
  }

  public final void saveIfDue()
  {
    long now = System.currentTimeMillis();
    // Example with the default 60000 ms interval: after a save at 100000, the next one happens
    // once now reaches 160000.
    if (now - this.lastSaveTime >= this.saveIntervalMs)
    {
      this.lastSaveTime = now;
      this.flushAll();
    }
  }

  protected abstract TimelineSegment openStore(ScaleInfo scale);

  protected abstract boolean usesDisk();

  /**
   * Holding the store lock here means two flushIfDue callers cannot both pass the interval check.
   */
  public final synchronized void flushIfDue()
  {
    this.saveIfDue();
  }

  public final synchronized boolean fillSegment(Segment segm)
  {
    TimelineSegment db;
    if ((db = (TimelineSegment)this.databases.get(segm.scale.scaleId)) == null)
    {
      return false;
    }
    else
    {
      byte[] data;
      // Restores only the segment stored at index getIndexCount() - 1, because saveSegment puts
      // start s at index (s - startTime) / segmentLen + 1. With startTime 0, segmentLen 3600 and 5
      // indices, only start 10800 is read.
      if (db.startTime + (db.db.getIndexCount() - 2) * db.timeline.segmentLen == segm.start && (data = db.readRecord(segm.start)) != null)
      {
        segm.readData(new ByteBuffer2(data));
        return true;
      }

      return false;
    }
  }

  public final synchronized boolean fillSegmentFromCache(Segment segm)
  {
    TimelineSegment db;
    if ((db = (TimelineSegment)this.databases.get(segm.scale.scaleId)) == null)
    {
      return false;
    }
    else
    {
      byte[] data;
      if ((data = db.readRecord(segm.start)) != null)
      {
        segm.readData(new ByteBuffer2(data));
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  public synchronized void initCurrent()
  {
    // Creating the first scale's segment for now cascades through child links to every later
    // scale.
    ScaleHandle first = (ScaleHandle)this.scaleHandles.get((this.getScales()[0]).scaleId);
    first.getOrCreateSegment(TimeUtils.timestampNow());
  }

  /**
   * A freeBytes of -1 makes this call measure free space itself; flushAll passes one shared
   * measurement when using disk.
   */
  public synchronized void saveSegment(Segment segment, boolean complete, long freeBytes)
  {
    TimelineSegment db;
    if (segment == null)
    {
      return;
    }
    else if ((db = (TimelineSegment)this.databases.get(segment.scale.scaleId)) == null)
    {
      return;
    }
    else
    {
      ByteBuffer2 buffer = new ByteBuffer2();
      segment.writeData(buffer, complete);
      // At least 1 MiB is assumed, and five times that must be free, so a 200 KB segment needs
      // more than 5 MiB free.
      long required = (long)Math.max(1048576, buffer.limit);
      this.log("*** Saving segm scale " + segment.scale.scaleId + " start " + TimeUtils.formatDefault(segment.start) + " (on " + TimeUtils.nowString() + ")");
      String warning = "\n\n*** WARNING: Can't sync database changes to the disk. No free space left.";

      if (freeBytes == -1L)
      {
        freeBytes = freeSpace();
      }

      if (this.usesDisk())
      {
        // shrink the database while space is short; reset it once it cannot shrink any further
        while (required * 5L >= freeBytes || ServerApp.dumpState)
        {
          if (db.dropExpired() == db)
          {
            this.databases.put(segment.scale.scaleId, new TimelineSegment(segment.scale, null, db.dbName));
            break;
          }

          try
          {
            // Without a reset, it waits 200 ms and measures free space again before retrying.
            Thread.sleep(200L);
          }
          catch (Throwable interrupted)
          {
            Thread.interrupted();
          }

          freeBytes = freeSpace();
        }

        if (required * 5L < freeBytes && !ServerApp.dumpState)
        {
          // Read again from the map because the loop above may have replaced the database.
          db = (TimelineSegment)this.databases.get(segment.scale.scaleId);
          // Once the segment starts deviceTimeout or more after the database start, the database
          // is archived, a fresh one is opened under the same name and the archive chain is
          // rescanned.
          if (db.startTime + DeviceFieldRegistry.deviceTimeout <= segment.start)
          {
            db.archive();
            TimelineSegment archived = db;
            db = new TimelineSegment(segment.scale, null, archived.dbName);
            this.databases.put(segment.scale.scaleId, db);
            db = (TimelineSegment)this.databases.get(segment.scale.scaleId);
            this.scanArchives(segment.scale, null);
          }
        }
        else
        {
          // Without enough space, or while dumpState is set, the segment is not written.
          Loggers2.serverLog.warn(warning);
          return;
        }
      }
      else if (required * 5L >= freeBytes || ServerApp.dumpState)
      {
        Loggers2.serverLog.warn(warning);
        return;
      }

      // Example: startTime 7200, segmentLen 3600 and start 18000 give offset 10800 and chunk index
      // 4; the database's first segment goes to index 1.
      int offset = segment.start - db.startTime;
      int index = offset / db.timeline.segmentLen + 1;
      ChunkDatabase chunks = db.db;
      chunks.putChunk(index, buffer.buffer, 0, buffer.limit);
    }
  }

  /**
   * Builds one scale's archive chain from files in the db directory that start with ac_archive_
   * and contain the database's base name. Paths are deduplicated, sorted by name in descending
   * order and joined with '|' into chainSpec. segmentIndex becomes the start time of the last path
   * in that order, or the database's own start when there is no archive.
   */
  private void scanArchives(ScaleInfo scale, File[] files)
  {
    if (files == null)
    {
      files = (new File("db")).listFiles();
    }

    TimelineSegment db;
    if ((db = (TimelineSegment)this.databases.get(scale.scaleId)).next != null)
    {
      // A database chained by an earlier scan is released first, since the chain fields are reset
      // below.
      db.next.release();
    }

    String baseName = TimelineSegment.baseNameOf(db.dbName);
    List archives = new ArrayList();
    int count = files.length;

    for (int i = 0; i < count; ++i)
    {
      File file;
      int index;
      String path;
      if ((index = (file = files[i]).getName().indexOf(baseName)) != -1 && file.getName().startsWith("ac_archive_"))
      {
        // Everything after the base name is cut, so ac_archive_1_x.idx and ac_archive_1_x.dat with
        // base name x both yield db/ac_archive_1_x.
        path = "db/" + file.getName().substring(0, index) + baseName;
        if (!archives.contains(path))
        {
          archives.add(path);
        }
      }
    }

    db.next = null;
    db.chainSpec = null;
    db.segmentIndex = db.startTime;
    if (archives.size() != 0)
    {
      Collections.sort(archives);
      Collections.reverse(archives);
      StringBuilder chain = new StringBuilder();
      Iterator iterator = archives.iterator();

      while (true)
      {
        while (iterator.hasNext())
        {
          String archive = (String)iterator.next();
          if (chain.length() != 0)
          {
            chain.append('|');
          }

          chain.append(archive);
        }

        // The last path sorts lowest; it is opened just long enough to read its start time.
        TimelineSegment oldest = new TimelineSegment(scale, null, (String)archives.get(archives.size() - 1));
        db.segmentIndex = oldest.startTime;
        oldest.release();
        db.chainSpec = chain.toString();
        break;
      }
    }
  }

  public final TimelineSegment getDatabase(ScaleHandle handle)
  {
    return (TimelineSegment)this.databases.get(handle.info.scaleId);
  }

  private static long freeSpace()
  {
    File dir;
    return (dir = new File(".")).getFreeSpace();
  }

  public final synchronized void flushAll()
  {
    this.log("*** saving all last segments ***");
    // Disk stores measure free space once for all scales, while -1 makes each save measure for
    // itself.
    long freeBytes = this.usesDisk() ? freeSpace() : -1L;
    ScaleInfo[] scales;
    int count = (scales = this.getScales()).length;

    for (int i = 0; i < count; ++i)
    {
      ScaleHandle handle;
      Segment last;
      if ((handle = (ScaleHandle)this.scaleHandles.get(scales[i].scaleId)) != null && (last = handle.lastSegment()) != null)
      {
        this.saveSegment(last, true, freeBytes);
      }
    }

    this.log("*** saving all last segments done");
  }

  public List getCurrentSegments()
  {
    List segments = new ArrayList();
    int now = TimeUtils.timestampNow();
    ScaleInfo[] scales;
    int count = (scales = this.getScales()).length;

    for (int i = 0; i < count; ++i)
    {
      ScaleInfo scale = scales[i];
      // May save and replace the previous segment of a scale, as getOrCreateSegment does whenever
      // the time has moved to a new segment.
      segments.add(((ScaleHandle)this.scaleHandles.get(Integer.valueOf(scale.scaleId))).getOrCreateSegment(now));
    }

    return segments;
  }

  public abstract void onOpen();

  public abstract void onClose();

  public abstract Segment createSegment();

  protected abstract ScaleInfo[] getScales();

  public final void createHandles()
  {
    int index = 0;
    ScaleHandle previous = null;
    ScaleInfo[] scales;
    int count = (scales = this.getScales()).length;

    for (int i = 0; i < count; ++i)
    {
      ScaleInfo scale;
      ScaleHandle handle = new ScaleHandle(scale = scales[i]);
      if (previous != null)
      {
        previous.child = handle;
      }

      handle.store = this;
      this.scaleHandles.put(scale.scaleId, handle);
      previous = handle;
      if (index++ == 0)
      {
        this.firstHandle = handle;
      }
    }
  }

  public final ScaleHandle getOrCreateHandle(ScaleInfo info)
  {
    ScaleHandle handle;
    if ((handle = (ScaleHandle)this.scaleHandles.get(info.scaleId)) != null)
    {
      return handle;
    }
    else
    {
      handle = new ScaleHandle(info);
      handle.store = this;
      this.scaleHandles.put(info.scaleId, handle);
      return handle;
    }
  }

  // Drops the segments held in memory and deletes the open databases, so that the next load starts them anew.
  public final synchronized void reset()
  {
    for (Iterator it = this.scaleHandles.values().iterator(); it.hasNext();)
    {
      ((ScaleHandle)it.next()).segments.clear();
    }

    for (Iterator it = this.databases.values().iterator(); it.hasNext();)
    {
      TimelineSegment db = (TimelineSegment)it.next();
      if (db != null && db.db != null)
      {
        ChunkDatabase chunks = db.db;
        // The database is released before its files are deleted. Afterwards saveSegment and both
        // fill methods find no database and do nothing until load reopens them.
        db.release();
        chunks.indexFile.delete();
        chunks.dataFile.delete();
      }
    }

    this.databases.clear();
  }

  public final void setSaveInterval(long intervalMs)
  {
    this.saveIntervalMs = intervalMs;
  }

  public final void log(String message)
  {
    Loggers2.statsTrackerLog.debug(this.getClass().getSimpleName() + ":: " + message);
  }
}
