/*
 * Button handler that asks the owning rule editor to insert a topology-relation expression in
 * place of the selected node.
 */
package unnamed;

final class TopologyRelationListener implements EventListener2 {

  private TriggerRuleEditor owner;
  
  TopologyRelationListener(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.insertTopologyRelation();
  }

}
