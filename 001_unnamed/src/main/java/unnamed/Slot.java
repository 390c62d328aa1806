package unnamed;

public final class Slot {
	public Cell palette;
	public Rect bounds;
	public Component item;
	public boolean selected;

	protected Slot() {
	}
}
