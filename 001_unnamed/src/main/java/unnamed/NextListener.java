package unnamed;

final class NextListener implements ActionListener2
{
  
  private SearchBox searchBox;
  
  NextListener(SearchBox searchBox)
  {
    
    this.searchBox = searchBox;
  }
  
  @Override
  public final void actionPerformed(ActionEvent2 event)
  {
    searchBox.onNext();
  }
}
