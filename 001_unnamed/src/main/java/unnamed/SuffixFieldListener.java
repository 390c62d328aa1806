/*
 * Passes a change of the sample-interval drop-down to the owning editor so that updateExpression
 * rebuilds the field name.
 */
package unnamed;

final class SuffixFieldListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  SuffixFieldListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.updateExpression();
  }

}
