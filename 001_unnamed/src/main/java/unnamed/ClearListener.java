/*
 * Clears the search box's text only when there is text: empties the field, fires its change,
 * empties the hint and relays out the box.
 */
package unnamed;

final class ClearListener implements EventListener2
{
  
  private SearchBox searchBox;
  
  ClearListener(SearchBox searchBox)
  {
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(GenericEvent event)
  {
    if (!searchBox.textField.getText().isEmpty())
    {
      searchBox.textField.replaceText("");
      searchBox.textField.fireChange();
      searchBox.hintLabel.setText("");
      searchBox.invalidateLayout();
    }
  }
}
