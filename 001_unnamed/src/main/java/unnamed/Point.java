/*
 * Integer 2D point whose arithmetic returns new points. It converts between screen and local
 * coordinates and serializes as two tagged ints.
 */
package unnamed;

public class Point implements BinarySerializable
{

  public int x;
  public int y;

  public Point()
  {
  }

  public Point( int x, int y )
  {
    this.x = x;
    this.y = y;
  }

  public Point( Point original )
  {
    this.x = original.x;
    this.y = original.y;
  }

  public final float distance( Point offset )
  {
    final int dx = this.x - offset.x, dy = this.y - offset.y;
    return ( float ) Math.sqrt( dx * dx + dy * dy );
  }

  /**
   * Marks the point with a sentinel in both coordinates; isInvalid checks x alone.
   */
  public final void invalidate()
  {
    this.x = this.y = 826746393;
  }

  public final Point subtract( Point subtrahend )
  {
    return new Point( x - subtrahend.x, y - subtrahend.y );
  }

  /**
   * Subtracts the offset, then divides by scale, truncating toward zero; toScreen undoes this.
   * Example: scale 2 and offset 10,20 map screen 30,40 to local 10,10 and back to 30,40.
   */
  public final Point toLocal( final float scale, final int offsetX, final int offsetY )
  {
    Point pt = this;
    pt = new Point( ( int ) ( ( float ) ( pt.x - offsetX ) / scale ), ( int ) ( ( float ) ( pt.y - offsetY ) / scale ) );
    return pt;
  }

  public final Point toScreen( final float scale, final int offsetX, final int offsetY )
  {
    Point pt = this;
    pt = new Point( ( int ) ( ( pt.x * scale ) + offsetX ), ( int ) ( ( pt.y * scale ) + offsetY ) );
    return pt;
  }

  public final Point add( Point addend )
  {
    return new Point( x + addend.x, y + addend.y );
  }

  @Override
  public String toString()
  {
    return "Pt[" + x + ", " + y + "]";
  }

  public Point( Vector2 vec )
  {
    this.x = ( int ) vec.x;
    this.y = ( int ) vec.y;
  }

  /**
   * Compares coordinates only; o is cast to Point without a type check.
   */
  @Override
  public boolean equals( Object o )
  {
    Point p = ( Point ) o;
    if ( this.x == p.x && this.y == p.y ) return true;
    else return false;
  }

  public final boolean isInvalid()
  {
    if ( x == 826746393 ) return true;
    else return false;
  }

  /**
   * Tags 1 and 2 must match the ones read uses.
   */
  @Override
  public final void write2( BinarySerializer serializer )
  {
    serializer.writeInt( x, 1 );
    serializer.writeInt( y, 2 );
  }

  @Override
  public final void read( BinarySerializer serializer )
  {
    x = serializer.readInt( 1 );
    y = serializer.readInt( 2 );
  }
}
