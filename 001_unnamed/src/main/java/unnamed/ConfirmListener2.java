/*
 * Passes any change of the operator drop-down to the owning editor's updateExpression, which
 * rewrites the editor's model.
 */
package unnamed;

final class ConfirmListener2 implements EventListener2 {

  private PropertyValueEditor owner;
  
  ConfirmListener2(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
