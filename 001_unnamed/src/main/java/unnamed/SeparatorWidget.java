/*
 * Draws a two-tone horizontal rule: a topColor line along the top edge, and a bottomColor line one
 * pixel lower and shifted one pixel right.
 */
package unnamed;

public final class SeparatorWidget extends Widget
{
  private Color2 topColor = Color2.WHITE;
  private Color2 bottomColor = Color2.GRAY;


  public SeparatorWidget()
  {
  }

  public SeparatorWidget(Color2 topColor, Color2 bottomColor)
  {
    this.topColor = topColor;
    this.bottomColor = bottomColor;
  }

  @Override
  public final void paint(GlCanvas canvas)
  {
    int y = bounds.y;
    canvas.setColor(topColor);
    // drawPolyline takes flat x, y pairs: here one segment from left to right.
    canvas.drawPolyline(new int[] { bounds.x, y, bounds.getRight(), y });
    
    y++;
    canvas.setColor(bottomColor);
    canvas.drawPolyline(new int[] { bounds.x + 1, y, bounds.getRight() + 1, y });
  }

  /**
   * Fixed 10 by 3 regardless of the available space.
   */
  @Override
  public final Size measure(Size available, GlCanvas canvas)
  {
    return new Size(10, 3);
  }
}
