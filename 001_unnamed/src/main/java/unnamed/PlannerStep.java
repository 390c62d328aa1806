package unnamed;

final class PlannerStep extends AsyncTask {
  private AppContext owner;

  PlannerStep(AppContext pOwner) {
      this.owner = pOwner;
  }

  @Override
  public final void onTextChanged() {
      Device2 dev;
      if ((owner.tabs.getTabCount() == 1) && ((dev = findFirstMatch(AppContext.getContext().getSelectedDevices())) != null))
          owner.topologyView.selectDevice(dev);
  }

  @Override
  public final void onNext() {
      Item foo;

      if (((foo = owner.topologyView.getSelection()) != null) && (foo instanceof Device2)) {
          Device2 dev;
          
          if ((dev = findNextMatch(AppContext.getContext().getSelectedDevices(), (Device2)foo)) != null) {
              owner.topologyView.selectDevice(dev);
          }
          return;
      }
      onTextChanged();
  }

  @Override
  public final void onPrevious() {
      Item foo;

      if (((foo = owner.topologyView.getSelection()) != null) && (foo instanceof Device2)) {
          Device2 dev;

          if ((dev = findPreviousMatch(AppContext.getContext().getSelectedDevices(), (Device2)foo)) != null) {
              owner.topologyView.selectDevice(dev);
          }
          return;
      }
      onTextChanged();
  }
}
