/*
 * Draws an Integer device property as a level bar with a percentage caption. Rows whose node is
 * not a Device, or whose property is missing or unavailable, draw nothing.
 */
package unnamed;

public final class PercentLabelRenderer implements Renderer
{
	private String key;
	private LevelBar label;

	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y)
	{
		Object node = row.node;
		if(node instanceof Device) 
		{
			Device device = (Device)node;
			Column3 property = device.getColumn(this.key);
			Integer i;
			if(property != null && property.isAvailable(device)) 
			{
				i = (Integer)property.getValue(device);
			} 
			else 
			{
				i = null;
			}

			list.getRowHeight();
			if(i != null) 
			{
				int w = column.width;
				int rh = list.getRowHeight();
				x += 5;
				// The value is read as a percent and clamped to 0..1 for the bar only. For
				// example, 150 draws a full bar captioned 150 %.
				float level = (float)i / 100.0F;
				if(level < 0.0F) 
				{
					level = 0.0F;
				} 
				else if(level > 1.0F) 
				{
					level = 1.0F;
				}

				// One LevelBar is built on first use and reused for every row, so its label color
				// and font come from the first list it drew in.
				if(this.label == null) 
				{
					this.label = new LevelBar();
					this.label.useAirmaxSpectrum();
					this.label.setLabelOffset(2);
					this.label.setOverlayText("");
					this.label.setLabelColor(list.getTextColor());
					this.label.setLabelStyle(list.getFontId());
				}

				this.label.setOverlayText(i + " %");
				this.label.setLevel(level);
				this.label.setBounds(x, y, w, rh);
				this.label.paint(canvas);
			}

		}
	}

	@Override
	public final boolean accepts(TreeRow row) 
	{
		return false;
	}

	@Override
	public final boolean handleEvent(EventBase event, TreeRow row, Column column) 
	{
		return false;
	}

	public PercentLabelRenderer(String key)
	{
		this.key = key + "@ath0~current";
	}
}
