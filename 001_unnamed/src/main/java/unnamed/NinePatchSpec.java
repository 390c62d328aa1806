/*
 * Geometry of one nine-patch image: its size, its source rectangle in the artwork, its padding and
 * whether its centre is filled.
 */
package unnamed;

public final class NinePatchSpec
{
  public String name;
  public Bounds sourceRect;
  public Size size;
  public BorderInsets padding;
  public boolean centerFilled;


  public NinePatchSpec()
  {
    sourceRect = new Bounds();
    size = new Size( 0, 0 );
    padding = new BorderInsets();
    centerFilled = true;
  }

  @Override
  public final String toString()
  {
    return name;
  }

  public final Bounds expand( Bounds bounds )
  {
    return new Bounds( bounds.x - padding.left, bounds.y - padding.top,
      bounds.width + padding.getHorizontal(), bounds.height + padding.getVertical() );
  }

  /**
   * Adds left and right to the width and top and bottom to the height. For example, 100x50 with
   * padding 2,3,4,5 (left, top, right, bottom) becomes 106x58.
   */
  public final Size expandedSize( Size sz )
  {
    return new Size( sz.width + padding.left + padding.right,
      sz.height + padding.top + padding.bottom );
  }

  /**
   * Reverses expand: moves the origin in by the left and top padding and reduces the size.
   */
  public final Bounds shrink( Bounds bounds )
  {
    return new Bounds( bounds.x + padding.left, bounds.y + padding.top,
      bounds.width - padding.getHorizontal(), bounds.height - padding.getVertical() );
  }
}
