/*
 * Button handler bound to one item class; each click asks the editor to add a fresh instance of
 * it.
 */
package unnamed;

final class AddItemAction implements EventListener2 {
	private Class clazz;

	private ConfigEditor editor;

	AddItemAction(ConfigEditor editor, Class clazz) {
		this.editor = editor;
		this.clazz = clazz;
	}

	@Override
	public final void actionPerformed(GenericEvent e) {
		editor.addItemOfType(clazz);
	}
}
