/*
 * Container that draws the image at the path held in text, stretched to its bounds, then paints
 * its children over it.
 */
package unnamed;

public final class ImageLabel extends Container
{

  private String text;

  public ImageLabel( String text )
  {
    this.text = text;
  }

  @Override
  public final void paint( GlCanvas canvas )
  {
    canvas.setColor( Color2.WHITE );
    canvas.drawImageInRect( text, bounds );
    super.paint( canvas );
  }


}
