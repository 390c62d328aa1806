/*
 * Passes each edit of the value text field to the owning editor so that updateExpression rebuilds
 * the value text.
 */
package unnamed;

final class ValueFieldListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  ValueFieldListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
