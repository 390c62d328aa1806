package unnamed;

/**
 * An action of a list page: a toolbar button and/or a context menu item.
 */
final class ActionEntry {

	String label;

	EventListener2 listener;

	boolean visibleOnToolbar;

	boolean inContextMenu;

	/** FALSE: the toolbar button is disabled while nothing is selected */
	Boolean requiresSelection;

	ActionEntry(BaseListPage page, String label, EventListener2 listener, Boolean visibleOnToolbar, Boolean inContextMenu,
			Boolean requiresSelection) {
		this.label = label;
		this.listener = listener;
		this.visibleOnToolbar = visibleOnToolbar.booleanValue();
		this.inContextMenu = inContextMenu.booleanValue();
		this.requiresSelection = requiresSelection;
	}
}
