/*
 * Adapts a ThirdpartyDevice as a LabelNode. Name, selection state, item and user object all come
 * from the wrapped device, each line is 30 high, and getText supplies an image path.
 */
package unnamed;

public final class DeviceItem extends LabelNode
{
	private ThirdpartyDevice device;

	@Override
	public final String getName()
	{
		return this.device.getName();
	}

	@Override
	public final boolean isSelected()
	{
		return Utils.isSelected(this.device);
	}

	@Override
	public final int[] getGlyphWidths() 
	{
		return this.device.getCacheFlags();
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
		return this.device;
	}

	@Override
	public final Object getUserObject() 
	{
		return this.device;
	}

	@Override
	public final String getText() 
	{
		// Roles 0 and 1 get dedicated images, and any other role value, negative ones included,
		// falls to the default case. Each case picks the selected variant when Utils.isSelected
		// reports the device selected.
		switch(this.device.getRole()) 
		{
		case 0:
			return this.isSelected() ? "artwork/ubntnew_tp_router_medium2_selected.png" : "artwork/ubntnew_tp_router_medium2.png";
		case 1:
			return this.isSelected() ? "artwork/ubntnew_tp_switch_medium2_selected.png" : "artwork/ubntnew_tp_switch_medium2.png";
		default:
			return this.isSelected() ? "artwork/ubntnew_tp_other_large2_selected.png" : "artwork/ubntnew_tp_other_large2.png";
		}
	}

	public DeviceItem(ThirdpartyDevice device)
	{
		this.device = device;
	}
}
