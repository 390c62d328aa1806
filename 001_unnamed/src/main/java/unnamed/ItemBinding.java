package unnamed;

public final class ItemBinding {
	public ToolRibbon palette;
	public Bounds bounds;
	public Widget item;
	public boolean selected;

	protected ItemBinding() {
	}
}
