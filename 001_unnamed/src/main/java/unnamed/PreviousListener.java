/*
 * Forwards an action on the previous-result button to SearchBox.onPrevious.
 */
package unnamed;

final class PreviousListener implements EventListener2
{
  private SearchBox searchBox;
  
  PreviousListener(SearchBox searchBox)
  {
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(GenericEvent event)
  {
    searchBox.onPrevious();
  }
}
