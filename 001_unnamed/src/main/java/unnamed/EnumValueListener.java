/*
 * Passes a change of the enum-value drop-down to the owning editor, which then rewrites its model
 * through updateExpression.
 */
package unnamed;

final class EnumValueListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  EnumValueListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
