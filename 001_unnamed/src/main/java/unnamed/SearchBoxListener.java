/*
 * Handles text changes in the search field: clears the hint when the text is empty, runs
 * onTextChanged, then refires the event from the search box to its own listeners.
 */
package unnamed;

final class SearchBoxListener implements EventListener2
{
   private SearchBox searchBox;
   
   SearchBoxListener(SearchBox searchBox)
   {
     this.searchBox = searchBox;
   }
  
  @Override
  public final void actionPerformed(GenericEvent event)
  {
     if (searchBox.textField.getText().isEmpty())
     {
       searchBox.hintLabel.setText("");
     }
     searchBox.onTextChanged();
     searchBox.fireChange(event);
  }
}
