/*
 * Button handler that moves the editor's focused item one place down.
 */
package unnamed;

final class MoveDownAction implements EventListener2 {

	private ConfigEditor editor;

	MoveDownAction(ConfigEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		editor.moveItem(false);
	}
}
