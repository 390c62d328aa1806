/*
 * Splits a byte range into text lines at line feed bytes, dropping a carriage return just before
 * each line feed and decoding with the platform default charset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ByteLineReader
{
  private byte[] data;
  private int pos;
  private int end;

  public ByteLineReader(byte[] buffer, int start, int length)
  {
    this.data = buffer;
    this.pos = start;
    this.end = this.pos + length;
  }

  public ByteLineReader(byte[] byteArray)
  {
    this(byteArray, 0, byteArray.length);
  }

  public static List splitLines(byte[] data, int start, int len)
  {
    ByteLineReader reader;
    List lines = new ArrayList();

    String line;
    for (reader = new ByteLineReader(data, start, len); (line = reader.readLine()) != null; lines.add(line))
    {
      ;
    }

    return lines;
  }

  public final String readLine()
  {
    // An exhausted range returns null, so a final line feed adds no empty trailing line:
    // "a\r\nb\n" gives "a" and "b", while "a\n\nb" gives "a", "", "b".
    if (this.pos == this.end)
    {
      return null;
    }
    else
    {
      int lineStart = this.pos;
      while(this.pos != this.end && this.data[this.pos] != 10) { ++this.pos; }

      // drop a trailing carriage return before the line feed
      String line = this.pos - 1 >= lineStart && this.data[this.pos - 1] == 13 ? new String(this.data, lineStart, this.pos - lineStart - 1) : new String(this.data, lineStart, this.pos - lineStart);

      if (this.pos != this.end)
      {
        ++this.pos;
      }

      return line;
    }
  }
}
