/*
 * Icon in the search field that shows a magnifier while the text is empty and a cross when there
 * is text, switching to the hover cross while pressed or active. It always measures and draws at
 * the owner's clearButtonSize, scaling the image to fit.
 */
package unnamed;

final class SearchClearButton extends Button2
{
  private String magnifierImage = "artwork/magnifier.png";
  private String crossImage = "artwork/grey_circle_cross_icon.png";
  private String crossHoverImage = "artwork/grey_circle_cross_icon_over.png";
  private SearchBox owner;
  
  SearchClearButton(SearchBox owner)
  {
    this.owner = owner;
  }

  @Override
  public final Size measure(Size available, GlCanvas canvas)
  {
    return owner.clearButtonSize;
  }

  @Override
  public final void paint(GlCanvas canvas)
  {
    String image = magnifierImage;
    if (!owner.textField.getText().isEmpty())
    {
      if ((pressed) || (active))
        image = crossHoverImage;
      else
        image = crossImage;
    }
    canvas.setColor(Color2.WHITE);
    canvas.drawImageRect(image, bounds.x, bounds.y, owner.clearButtonSize.width, owner.clearButtonSize.height);
  }
}
