package unnamed;

final class PlannerStep extends SearchBox {
  private MainWindow owner;

  PlannerStep(MainWindow pOwner) {
      this.owner = pOwner;
  }

  @Override
  public final void onTextChanged() {
      Device dev;
      if ((owner.tabs.getTabCount() == 1) && ((dev = findFirstMatch(MainWindow.getContext().getSelectedDevices())) != null))
          owner.topologyView.selectItem(dev);
  }

  @Override
  public final void onNext() {
      Node2 foo;

      if (((foo = owner.topologyView.getFocusedItem()) != null) && (foo instanceof Device)) {
          Device dev;
          
          if ((dev = findNextMatch(MainWindow.getContext().getSelectedDevices(), (Device)foo)) != null) {
              owner.topologyView.selectItem(dev);
          }
          return;
      }
      onTextChanged();
  }

  @Override
  public final void onPrevious() {
      Node2 foo;

      if (((foo = owner.topologyView.getFocusedItem()) != null) && (foo instanceof Device)) {
          Device dev;

          if ((dev = findPreviousMatch(MainWindow.getContext().getSelectedDevices(), (Device)foo)) != null) {
              owner.topologyView.selectItem(dev);
          }
          return;
      }
      onTextChanged();
  }
}
