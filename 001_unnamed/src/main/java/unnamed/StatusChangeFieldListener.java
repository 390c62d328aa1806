/*
 * Click handler for the collapsed STATUS_CHANGE button; it calls commitEdit on the owning
 * expression node.
 */
package unnamed;

final class StatusChangeFieldListener implements EventListener2 {

  private StatusChangeExpression owner;
  
  StatusChangeFieldListener(StatusChangeExpression expression) {
    owner = expression;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.commitEdit();
  }

}
