/*
 * Sizes the scroll bar's content as the time between the adjusted current time and the grid's
 * visibleWidth, divided by the first column's scale; paint draws nothing.
 */
package unnamed;

final class GridPaddingRenderer extends Widget
{

	private GridPanel grid;

	GridPaddingRenderer(GridPanel grid)
	{
		this.grid = grid;
	}

	@Override
	public final void paint(GlCanvas canvas)
	{
	}

	@Override
	public final Size measure(Size size, GlCanvas canvas)
	{
		TimeAxis column = (TimeAxis)grid.getFirstColumn();
		float scale = column.getScale();
		// Time units become pixels by dividing by the axis scale, so a gap of 1200 at scale 2
		// gives width 600; the height is a fixed 5.
		int width = (int)((float)(TimeUtils.adjustedNow() - grid.visibleWidth) / scale);
		return new Size(width, 5);
	}
}
