/*
 * Image button drawn as a pin. While pressed it shows the down image, shifted by pinOffset on both
 * axes; otherwise it shows the up image unshifted. An optional icon is centred over either image,
 * and the button measures as the up image's size.
 */
package unnamed;

public final class PinButton extends Button2
{
  private String pinDownImage = "artwork/very_small_pin_down.png";
  private String pinUpImage = "artwork/very_small_pin_up.png";
  private int pinOffset = 0;

  public PinButton() {}

  public PinButton(String iconPath)
  {
    this.iconPath = iconPath;
  }

  public PinButton(String iconPath, EventListener2 listener)
  {
    this.iconPath = iconPath;
    addChangeListener(listener);
  }

  @Override
  public final void paint(GlCanvas canvas)
  {
    canvas.setColor(Color2.WHITE);
    int offset = pressed ? pinOffset : 0;
    canvas.drawImage(pressed ? pinDownImage : pinUpImage, bounds.x + offset, bounds.y + offset);
    if (iconPath != null)
      canvas.drawImageCentered(iconPath, bounds.getCenterX(), bounds.getCenterY());
  }
  
  @Override
  public final Size measure(Size available, GlCanvas canvas)
  {
    return GlCanvas.getImageSize(pinUpImage);
  }

  /**
   * Uses one image for both pressed and released states.
   */
  public final void setPinImage(String image)
  {
    pinDownImage = image;
    pinUpImage = image;
  }

  /**
   * Example: an offset of 2 draws the pressed image at bounds x plus 2, y plus 2.
   */
  public final void setPinOffset(int offset)
  {
    pinOffset = offset;
  }
}
