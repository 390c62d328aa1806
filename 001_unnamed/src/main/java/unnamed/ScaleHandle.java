/*
 * Keeps the in-memory segments of one time scale in ascending start order, and links to the next
 * scale of the store's chain through child. getOrCreateSegment is the main path. It aligns a time
 * to the scale's segment start and either returns the last segment, or saves that one through the
 * owning SegmentStore and appends a new one, or inserts an older segment read from the store's
 * database. New current segments are linked to the child's segment for the same time, so one call
 * cascades down the chain.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScaleHandle
{
  public ScaleInfo info;
  public List segments = new ArrayList();
  public SegmentStore store;
  public ScaleHandle child;

  public ScaleHandle(ScaleInfo info)
  {
    this.info = info;
  }

  public final Segment segmentAt(int time)
  {
    Iterator iterator = this.segments.iterator();

    while (iterator.hasNext())
    {
      Segment segment;
      if ((segment = (Segment)iterator.next()).start == time)
      {
        return segment;
      }
    }

    return null;
  }

  /**
   * Returns the index of the first segment overlapping the range according to RangeUtil.overlaps,
   * or -1 when none does.
   */
  public final int indexOfSegment(int start, int end)
  {
    for (int i = 0; i != this.segments.size(); ++i)
    {
      Segment segment;
      if ((segment = (Segment)this.segments.get(i)).covers(start, end))
      {
        return i;
      }
    }

    return -1;
  }

  public final Segment getOrCreateSegment(int time)
  {
    int start = this.info.segmentStart(time);
    int count;
    Segment segment;
    segment = (count = this.segments.size()) == 0 ? null : (Segment)this.segments.get(count - 1);

    // Example with segmentLen 3600: time 7300 aligns to 7200. If the last segment starts at 3600,
    // it is flushed and saved, then a segment for 7200 is created, filled and appended.
    if (segment == null || segment.start != start)
    {
      if (segment != null)
      {
        if (start >= segment.start)
        {
          segment.flush();
          this.store.saveSegment(segment, false, -1L);
          // With evictOnSave, the saved segment is dropped from memory right after it is written.
          if (this.store.evictOnSave)
          {
            this.segments.remove(count - 1);
          }
        }
        else
        {
          // an older segment: insert it in order or return the one already present
          int wanted = start;
          ScaleHandle handle = this;

          for (int i = 0; i != handle.segments.size(); ++i)
          {
            Segment created;
            int existingStart;
            // Inserting before the first later segment keeps the list sorted. An older segment is
            // filled through fillSegmentFromCache, which reads any stored record, and is not
            // linked to a child.
            if ((existingStart = ((Segment)handle.segments.get(i)).start) > wanted)
            {
              created = handle.store.createSegment();
              created.init(wanted, handle.info);
              handle.store.fillSegmentFromCache(created);
              handle.segments.add(i, created);
              return created;
            }

            if (wanted == existingStart)
            {
              return (Segment)handle.segments.get(i);
            }
          }

          return null;
        }
      }

      (segment = this.store.createSegment()).init(this.info.segmentStart(start), this.info);
      this.store.fillSegment(segment);
      this.segments.add(segment);
      if (this.child != null)
      {
        segment.link(this.child.getOrCreateSegment(start));
      }
    }

    return segment;
  }

  public final int segmentStartOf(int time)
  {
    return this.info.segmentStart(time);
  }

  public final Segment lastSegment()
  {
    int count;
    return (count = this.segments.size()) == 0 ? null : (Segment)this.segments.get(count - 1);
  }

  /**
   * Sets the segment's scale and inserts it before the first later start; a segment whose start is
   * already listed is logged and discarded.
   */
  public final void addSegment(Segment info)
  {
    info.scale = this.info;

    for (int i = 0; i != this.segments.size(); ++i)
    {
      Segment existing;
      if (info.start < (existing = (Segment)this.segments.get(i)).start)
      {
        this.segments.add(i, info);
        return;
      }

      if (info.start == existing.start)
      {
        String message = null;
        Loggers2.statsTrackerLog.debug(message = "an attempt to add DUPLICATE segment for time " + info.start + " (most current segment: " + this.segmentStartOf(TimeUtils.timestampNow()) + ") scaleId " + this.info.scaleId);
        return;
      }
    }

    this.segments.add(info);
  }
}
