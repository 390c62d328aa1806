/*
 * Describes one time scale by id, name and segment length, with a sub-segment length for derived
 * scales, and aligns times to those boundaries.
 */
package unnamed;

public final class ScaleInfo
{
  public String name;
  public int scaleId;
  public int segmentLen;
  public int subSegmentLen;
  public boolean derived;

  public ScaleInfo(int scaleId, String name, int segmentLen)
  {
    this.derived = false;
    this.scaleId = scaleId;
    this.segmentLen = segmentLen;
    this.name = name;
  }

  public ScaleInfo(int scaleId, int subSegmentLen, ScaleInfo parent, String name, int segmentLen)
  {
    this.derived = true;
    this.scaleId = scaleId;
    this.segmentLen = segmentLen;
    this.name = name;
    this.subSegmentLen = subSegmentLen;
  }

  public final int segmentStart(int time)
  {
    return time / this.segmentLen * this.segmentLen;
  }

  /**
   * Aligns to the segment start, then to a sub-segment inside it: segmentLen 3600, subSegmentLen
   * 300 and time 7550 give 7200 + 300 = 7500. Needs a nonzero subSegmentLen, which the
   * three-argument constructor leaves at 0.
   */
  public final int subSegmentStart(int time)
  {
    int start = time / this.segmentLen * this.segmentLen;
    return start + (time - start) / this.subSegmentLen * this.subSegmentLen;
  }

  public final String toString()
  {
    return "ScaleInfo [name=" + this.name + ", scaleId=" + this.scaleId + ", segmentLen=" + this.segmentLen + "]";
  }
}
