/*
 * Forwards an action on the next-result button to SearchBox.onNext.
 */
package unnamed;

final class NextListener implements EventListener2
{
  
  private SearchBox searchBox;
  
  NextListener(SearchBox searchBox)
  {
    
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(GenericEvent event)
  {
    searchBox.onNext();
  }
}
