/*
 * Draws a Device row's alert count as red text, or the list's default cell when the count is zero.
 */
package unnamed;

public final class TextLabelRenderer implements Renderer
{
	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y)
	{
		// The cast runs before the instanceof test, so row.node must be a Node2 or null; a node
		// that is not a Device draws nothing.
		Node2 node = (Node2) row.node;
		if(node instanceof Device) 
		{
			Device device = (Device)node;
			if(device.alerts != 0) 
			{
				String text = "" + device.alerts;
				int h = list.getRowHeight();
				x += 5;
				// Keeps the previous font id so it can be restored after drawing and other cells
				// keep their font.
				int rh = canvas.getFont();
				canvas.setFont(5);
				canvas.setColor(Color2.RED);
				canvas.drawStringVCentered(text, x, y, h);
				canvas.setFont(rh);
			} 
			else 
			{
				list.drawDefaultCell(row, column, x, y, canvas);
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
}
