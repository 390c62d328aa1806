package unnamed;

public final class ItemBinding {
	public Cell palette;
	public Bounds bounds;
	public Widget item;
	public boolean selected;

	protected ItemBinding() {
	}
}
