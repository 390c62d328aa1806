/*
 * Renderer for the name column; it commits edits through the editor and allows editing only when
 * the editor is not read-only.
 */
package unnamed;

final class NameFieldModel extends FieldModelBase {

  private ConfigEditor editor;

  NameFieldModel(ConfigEditor editor) {
    this.editor = editor;
  }

  @Override
  public final void onCommit() {
    editor.commitChange();
  }

  @Override
  protected final boolean isEditable() {
    return !editor.readOnly;
  }
}
