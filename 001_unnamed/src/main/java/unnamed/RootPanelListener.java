package unnamed;

/**
 * A click that no widget took closes the bottom panel; a click in an open popup (a drop-down list's row) is the
 * popup's.
 */
final class RootPanelListener implements MouseListener2 {

	private MainWindow owner;

	RootPanelListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public final boolean mousePressed(MouseEvent2 evt) {
		if (owner.getRootPanel().getBalloon() == null)
			owner.collapseBottomPanel();
		return false;
	}

	@Override
	public final boolean mouseMoved(MouseEvent2 evt) {
		return false;
	}

	@Override
	public final boolean mouseReleased(MouseEvent2 evt) {
		return false;
	}

	@Override
	public final boolean mouseDragged(MouseEvent2 evt) {
		return false;
	}

	@Override
	public final boolean mouseWheel(MouseMoveEvent evt) {
		return false;
	}

	@Override
	public final boolean mouseClicked(MouseEvent2 evt) {
		return false;
	}
}
