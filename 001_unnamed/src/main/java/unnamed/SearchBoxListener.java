package unnamed;

final class SearchBoxListener implements ActionListener2
{
   private SearchBox searchBox;
   
   SearchBoxListener(SearchBox searchBox)
   {
     this.searchBox = searchBox;
   }
  
  @Override
  public final void actionPerformed(ActionEvent2 event)
  {
     if (searchBox.textField.getText().isEmpty())
     {
       searchBox.hintLabel.setText("");
     }
     searchBox.onTextChanged();
     searchBox.fireChange(event);
  }
}
