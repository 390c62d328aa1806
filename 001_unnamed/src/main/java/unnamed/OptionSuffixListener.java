/*
 * Passes a change of the unit-suffix drop-down to the owning editor so that updateExpression
 * rebuilds the value text.
 */
package unnamed;

final class OptionSuffixListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  OptionSuffixListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
