/*
 * Reacts to a new property chosen in the first drop-down by calling loadProperty, which resets the
 * model to that property's defaults.
 */
package unnamed;

final class PropertyLoadListener implements EventListener2 {

  private PropertyValueEditor owner;
  
  PropertyLoadListener(PropertyValueEditor editor) {
    owner = editor;
  }

  @Override
  public final void actionPerformed(GenericEvent event) {
    owner.loadProperty();
  }

}
