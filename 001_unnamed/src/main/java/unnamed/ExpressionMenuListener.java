package unnamed;

/** AND / OR / parentheses buttons of an expression editor. */
final class ExpressionMenuListener implements EventListener2 {
	private ExpressionEditor editor;
	private int action;

	ExpressionMenuListener(ExpressionEditor editor, int action) {
		this.editor = editor;
		this.action = action;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		editor.applyMenuAction(action);
	}
}
