/*
 * Forwards every node change from the table to the editor's onChanged hook, ignoring the list and
 * node arguments.
 */
package unnamed;

final class ValueChangeListener extends NodeListenerAdapter {

  private ConfigEditor editor;

  ValueChangeListener(ConfigEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void onNodeChanged(TreeList cn, Object n) {
    editor.onChanged();
  }
}
