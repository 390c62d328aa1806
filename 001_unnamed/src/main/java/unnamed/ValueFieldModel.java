/*
 * Renderer for value columns; it commits edits through the editor and allows editing only when the
 * editor is not read-only.
 */
package unnamed;

final class ValueFieldModel extends FieldModelBase {

  private ConfigEditor editor;

  ValueFieldModel(ConfigEditor editor) {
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
