package unnamed;

final class ClearListener implements ActionListener2
{
  
  private SearchBox searchBox;
  
  ClearListener(SearchBox searchBox)
  {
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(ActionEvent2 event)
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
