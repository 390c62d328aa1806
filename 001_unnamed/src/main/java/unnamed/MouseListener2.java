/*
 * Receives mouse press, move, release, drag, click and wheel callbacks. Only the wheel callback
 * takes a MouseMoveEvent instead of a MouseEvent2.
 */
package unnamed;

public interface MouseListener2 {

	public boolean mousePressed(MouseEvent2 evt);

	public boolean mouseMoved(MouseEvent2 evt);

	public boolean mouseReleased(MouseEvent2 evt);

	public boolean mouseDragged(MouseEvent2 evt);

	public boolean mouseWheel(MouseMoveEvent evt);

	public boolean mouseClicked(MouseEvent2 evt);

}
