/*
 * Panel holding the search box's text field, hint label and clear button, laid out left to right
 * with 5-pixel gaps.
 */
package unnamed;

final class SearchField extends ImagePanel
{
  private SearchBox owner;
  
  SearchField(SearchBox owner, String image)
  {
    super(image);
    this.owner = owner;
  }
  
  @Override
  public final BorderInsets getInsets()
  {
    return new BorderInsets(0, 3, 0, 3);
  }

  /**
   * Preferred size plus the insets from getInsets.
   */
  @Override
  public final Size measure(Size available, GlCanvas canvas)
  {
    return owner.preferredSize.addInsets(getInsets());
  }

  @Override
  public final void layout(GlCanvas canvas)
  {
    if (!visible)
      return;
    Bounds inner = bounds.inset(getInsets());
    Size clearSize = owner.hintLabel.measure(null, canvas);
    // Text field width is the preferred width minus the hint width, the clear button width and the
    // two 5-pixel gaps. Example: 153 minus 30 minus 18 minus 10 gives 95. The clear button is then
    // centred vertically in the inner area.
    owner.textField.setBounds(inner.x, inner.y, owner.preferredSize.width - clearSize.width - owner.clearButtonSize.width - 10, owner.preferredSize.height);
    owner.textField.layout(canvas);
    owner.hintLabel.setBounds(owner.textField.getBounds().getRight() + 5, inner.y, clearSize.width, owner.preferredSize.height);
    owner.hintLabel.layout(canvas);
    owner.clearButton.setBounds(owner.hintLabel.getBounds().getRight() + 5, inner.getCenteredY(owner.clearButtonSize.height), owner.clearButtonSize.width, owner.clearButtonSize.height);
    owner.clearButton.layout(canvas);
    dirty = false;
  }
}
