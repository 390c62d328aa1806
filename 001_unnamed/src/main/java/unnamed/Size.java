/*
 * Mutable width and height pair compared by value.
 */
package unnamed;

public final class Size
{
  public int width;
  public int height;
  
  public Size()
  {
    
  }

  public Size(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  /**
   * Returns a new size; for example, 153x22 with left 3, right 3, top 0 and bottom 0 becomes
   * 159x22.
   */
  public final Size addInsets(BorderInsets padding)
  {
    return new Size(width + padding.left + padding.right, height + padding.top + padding.bottom);
  }

  /**
   * Equal when both width and height match.
   */
  @Override
  public final boolean equals(Object o)
  {
    Size other = (Size)o;
    if ((width == other.width) && (height == other.height))
      return true;
    return false;
  }

  @Override
  public final String toString()
  {
    return new StringBuilder().append("Size [width=").append(width).append(", height=").append(height).append("]").toString();
  }
}
