/*
 * Mouse event with a button, a pointer position and a hover interval.
 */
package unnamed;

public final class MouseEvent2 extends ModifiedEvent {

	public int button;
	public int x, y;
	public int hoverInterval;

	@Override
	public final String toString() {
		return "MouseEvent [button=" + button + ", x=" + x + ", y=" + y + 
				", evenType=" + eventType + ", hoverInterval=" + hoverInterval + "]";
	}

	/**
	 * Returns a new Point on each call, built from the current x and y.
	 */
	public final Point toPoint() {
		return new Point(x, y);
	}
}
