/*
 * Stops a group-membership insertion when the root holds no DevicesGroup nodes, showing an error
 * over the editor; otherwise it lets the insertion go ahead.
 */
package unnamed;

final class GroupMembershipValidator extends ExpressionValidator {

  private TriggerRuleEditor owner;
  
  GroupMembershipValidator(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final boolean validate() {
    if (MainWindow.getContext().getRoot().findAll(DevicesGroup.class).size() == 0) {
      Dialog.showError("No device groups found. Create some first.", owner);
      return false;
    }
    return true;
  }

}
