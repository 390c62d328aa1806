package unnamed;

final class PreviousListener implements ActionListener2
{
  private SearchBox searchBox;
  
  PreviousListener(SearchBox searchBox)
  {
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(ActionEvent2 event)
  {
    searchBox.onPrevious();
  }
}
