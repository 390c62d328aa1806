/*
 * Button handler that deletes the editor's focused item, subject to the editor's checks.
 */
package unnamed;

final class DeleteItemAction implements EventListener2 {

	private ConfigEditor editor;

	DeleteItemAction(ConfigEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		editor.removeItem();
	}
}
