/*
 * Passes a change of the interface-name drop-down to the owning editor so that updateExpression
 * rebuilds the field name.
 */
package unnamed;

final class NameFieldListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  NameFieldListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
