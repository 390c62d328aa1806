/*
 * Writes the to-status combo's selected integer straight into the owner's filter on every change,
 * so the model follows the selection.
 */
package unnamed;

final class ToStatusListener implements EventListener2 {

  private StatusChangeExpression owner;
  
  ToStatusListener(StatusChangeExpression expression) {
    owner = expression;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.expression.toStatus = owner.toStatus.getSelectedInteger();
  }

}
