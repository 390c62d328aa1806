package unnamed;

/**
 * The user's name in the welcome line of the main window: a click opens the
 * user menu below it.
 */
final class TaskPanelHandler extends TextLabel2 {

	private MainWindow owner;

	TaskPanelHandler(MainWindow owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected final boolean handleEvent(EventBase event) {
		switch (event.eventType) {
		case 20:
			return true;
		case 22:
			owner.showUserMenu(this, new Point(bounds.x, bounds.getBottom()));
			return true;
		case 27:
			setAlpha(1);
			return true;
		case 28:
			setAlpha(0);
			return true;
		}
		return false;
	}
}
