/*
 * Presents a NotPlacedDevicesFolder as a LabelNode. Name, selection, item and user object come
 * from the folder, lines are 30 high, and getText picks a folder image by selection state.
 */
package unnamed;

public final class UnplacedFolderItem extends LabelNode 
{
	/**
	 * Fixed at class initialization from Widget.sLayoutEnabled, so flipping the flag later keeps
	 * the first choice; the selected image does not depend on it.
	 */
	private static final String FOLDER_ICON_PATH;
	private NotPlacedDevicesFolder folder;

	@Override
	public final boolean isSelected() 
	{
		return Utils.isSelected(this.folder);
	}

	@Override
	public final String getName() 
	{
		return this.folder.getName();
	}

	@Override
	public final void drawSelectionHalo(GlCanvas canvas) 
	{
	}

	@Override
	public final int getLineHeight() 
	{
		return 30;
	}

	@Override
	public final GroupItem getItem() 
	{
		return this.folder;
	}

	@Override
	public final int[] getGlyphWidths() 
	{
		return null;
	}

	@Override
	public final Object getUserObject() 
	{
		return this.folder;
	}

	@Override
	public final String getText() 
	{
		return this.isSelected() ? "artwork/ubntnew_unplaced_devs_folder_large2_selected.png" : FOLDER_ICON_PATH;
	}

	public UnplacedFolderItem(NotPlacedDevicesFolder folder)
	{
		this.folder = folder;
	}

	static 
	{
		FOLDER_ICON_PATH = Widget.sLayoutEnabled ? "artwork/ubntnew_unplaced_devs_folder_large2.png" : "artwork/unplaced_devs_folder_large.png";
	}
}
