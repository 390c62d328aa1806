package unnamed;

/**
 * Keeps the mouse events on a popup's frame from reaching the widgets under it.
 */
final class PopupClickListener implements MouseListener2 {

	@Override
	public final boolean mousePressed(MouseEvent2 evt) {
		return true;
	}

	@Override
	public final boolean mouseMoved(MouseEvent2 evt) {
		return false;
	}

	@Override
	public final boolean mouseReleased(MouseEvent2 evt) {
		return true;
	}

	@Override
	public final boolean mouseDragged(MouseEvent2 evt) {
		return false;
	}

	@Override
	public final boolean mouseWheel(MouseMoveEvent evt) {
		return true;
	}

	@Override
	public final boolean mouseClicked(MouseEvent2 evt) {
		return true;
	}
}
