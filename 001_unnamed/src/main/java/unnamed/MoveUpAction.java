/*
 * Button handler that moves the editor's focused item one place up.
 */
package unnamed;

final class MoveUpAction implements EventListener2 {

	private ConfigEditor editor;

	MoveUpAction(ConfigEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		editor.moveItem(true);
	}
}
