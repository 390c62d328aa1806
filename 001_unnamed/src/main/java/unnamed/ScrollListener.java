package unnamed;

/**
 * Remembers the scroll position of a mass-configuration page in the user's
 * settings.
 */
final class ScrollListener implements EventListener2 {

	private MassConfigPanel owner;

	private Scroller scroller;

	ScrollListener(MassConfigPanel owner, Scroller scroller) {
		this.owner = owner;
		this.scroller = scroller;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		MainWindow.getInstance().putSetting(owner.keyPrefix + "scl", new Point(scroller.getOffset()));
	}
}
