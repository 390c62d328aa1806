/*
 * Button handler that asks the owning rule editor to insert a device status-change expression in
 * place of the selected node.
 */
package unnamed;

final class StatusChangeListener implements EventListener2 {

  private TriggerRuleEditor owner;
  
  StatusChangeListener(TriggerRuleEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.insertStatusChange();
  }

}
