/*
 * Button handler that asks the owning rule editor to insert a device-group membership expression
 * in place of the selected node.
 */
package unnamed;

final class GroupMembershipListener implements EventListener2 {

  private TriggerRuleEditor owner;
  
  GroupMembershipListener(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.insertGroupMembership();
  }

}
