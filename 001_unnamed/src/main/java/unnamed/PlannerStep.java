/*
 * A search box for the topology tab. Typing selects the first device that matches the text, while
 * next and previous step from the focused device to the following or preceding match. Every search
 * runs over the device list returned by the context's copyDevices, and any match is selected in
 * the owner's topology view.
 */
package unnamed;

final class PlannerStep extends SearchBox {
  private MainWindow owner;

  PlannerStep(MainWindow pOwner) {
      this.owner = pOwner;
  }

  @Override
  public final void onTextChanged() {
      Device dev;
      // Acts only while tab index 1 is selected. When nothing matches, the current selection stays
      // as it is.
      if ((owner.tabs.getSelectedIndex() == 1) && ((dev = findFirstMatch(MainWindow.getContext().copyDevices())) != null))
          owner.topologyView.selectItem(dev);
  }

  @Override
  public final void onNext() {
      Node2 foo;

      if (((foo = (Node2) owner.topologyView.getFocusedItem()) != null) && (foo instanceof Device)) {
          Device dev;
          
          if ((dev = findNextMatch(MainWindow.getContext().copyDevices(), (Device)foo)) != null) {
              owner.topologyView.selectItem(dev);
          }
          return;
      }
      // With nothing focused, or with a focused item that is not a device, this falls back to a
      // fresh search from the first match.
      onTextChanged();
  }

  @Override
  public final void onPrevious() {
      Node2 foo;

      if (((foo = (Node2) owner.topologyView.getFocusedItem()) != null) && (foo instanceof Device)) {
          Device dev;

          if ((dev = findPreviousMatch(MainWindow.getContext().copyDevices(), (Device)foo)) != null) {
              owner.topologyView.selectItem(dev);
          }
          return;
      }
      onTextChanged();
  }
}
