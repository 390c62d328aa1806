/*
 * Fixed-size 20x21 button drawn from three images: the down image while pressed, the over image
 * while active, and the up image otherwise.
 */
package unnamed;

public final class PlusButton extends Button2
{
  private static Size size2 = new Size( 20, 21 );
  private String upImage = "artwork/plus_button_up.png";
  private String overImage = "artwork/plus_button_over.png";
  private String downImage = "artwork/plus_button_down.png";

  public PlusButton()
  {
  }

  public PlusButton( EventListener2 eventListener )
  {
    // A null listener is allowed and is simply not registered.
    if ( eventListener != null )
    {
      addChangeListener( eventListener );
    }
  }

  @Override
  public final Size measure( Size hint, GlCanvas canvas )
  {
    return size2;
  }

  @Override
  public final void paint( GlCanvas canvas )
  {
    canvas.setColor( Color2.WHITE );
    String image = upImage;
    if ( pressed ) image = downImage;
    else if ( active ) image = overImage;

    // Drawn at the fixed size from the top-left of bounds, whatever size the layout assigned.
    canvas.drawImageRect( image, bounds.x, bounds.y, size2.width, size2.height );
  }

}
