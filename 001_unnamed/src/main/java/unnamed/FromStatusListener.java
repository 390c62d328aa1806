/*
 * Writes the from-status combo's selected integer straight into the owner's filter on every
 * change, so the model follows the selection without a separate commit.
 */
package unnamed;

final class FromStatusListener implements EventListener2 {

  private StatusChangeExpression owner;
  
  FromStatusListener(StatusChangeExpression expression) {
    owner = expression;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.expression.fromStatus = owner.fromStatus.getSelectedInteger();
  }

}
