/*
 * Wheel event holding a position in wheelX and wheelY and a wheelDelta amount.
 */
package unnamed;

public final class MouseMoveEvent extends ModifiedEvent {

	public int wheelX, wheelY;
	
	public int wheelDelta;

	public final Point toPoint() {
		return new Point(wheelX, wheelY);
	}
}
