/*
 * Abstract block of data covering one interval of a scale, from start to start plus segmentLen.
 * Subclasses supply the payload through writeData and readData. write2 and read wrap that payload
 * behind a header of scale id, start and end, packed into one byte array stored as field 1.
 */
package unnamed;

public abstract class Segment implements BinarySerializable
{
  public int start;
  public int end;
  public ScaleInfo scale;
  public byte[] data;
  public Segment parent;

  public final void init(int start, ScaleInfo info)
  {
    this.scale = info;
    this.start = start;
    this.end = start + info.segmentLen;
  }

  public final boolean covers(int start, int endTime)
  {
    return RangeUtil.overlaps(this.start, this.end, start, endTime);
  }

  public abstract void writeData(ByteBuffer2 out, boolean complete);

  public abstract Segment readData(ByteBuffer2 in);

  public abstract void flush();

  public abstract void attach(ScaleHandle child);

  public abstract void link(Segment child);

  public final void write2(BinarySerializer out)
  {
    ByteBuffer2 buffer = new ByteBuffer2();
    buffer.writeInt(this.scale.scaleId);
    buffer.writeInt(this.start);
    buffer.writeInt(this.end);
    this.writeData(buffer, true);
    out.writeObject(buffer.toArray(), 1);
  }

  public final void read(BinarySerializer in)
  {
    ByteBuffer2 buffer = new ByteBuffer2((byte[])in.readValue(1, null));
    // The scale is resolved through SegmentStore's static registry, so a store defining that scale
    // id must already have been constructed.
    this.scale = SegmentStore.getScale(buffer.readInt());
    this.start = buffer.readInt();
    this.end = buffer.readInt();
    this.readData(buffer);
  }

  public static void log(String message)
  {
    Loggers2.statsTrackerLog.debug(message);
  }
}
