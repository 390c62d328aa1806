package unnamed;

public final class Transition {
	public Canvas painter;
	public Rect bounds;
	public Cell palette;
	public Rect clipBounds;
	public Size textSize;

	protected Transition() {
	}
}
