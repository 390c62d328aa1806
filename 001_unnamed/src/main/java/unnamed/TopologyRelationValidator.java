/*
 * Stops a topology-relation insertion while the root server reports no devices, showing an error
 * over the editor that asks the user to run discovery first.
 */
package unnamed;

final class TopologyRelationValidator extends ExpressionValidator {

  private TriggerRuleEditor owner;
  
  TopologyRelationValidator(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final boolean validate() {
    AirControlServer s = MainWindow.getContext().getRootNode();
    if (!s.hasDevices()) {
      Dialog.showError("There are no devices in topology currently. Please, run device discovery task first", owner);
      return false;
    }
    return true;
  }

}
