/*
 * Styles a TaskItem's status cell. Rows whose item is waiting are unavailable. configure picks
 * icon, font and background from the item's status and progress, using one image set when
 * Widget.sLayoutEnabled is on and another otherwise.
 */
package unnamed;

public class ProgressCellRenderer extends CellRenderer 
{
	protected ProgressCellRenderer(Widget panel) 
	{
	}

	@Override
	public String getId() {
		return "progress";
	}

	@Override
	public final boolean isAvailable(Object row) {
		TaskItem item;
		return !(item = (TaskItem) row).isWaiting();
	}

	@Override
	public final void configure(BarStyle style, Object info) 
    {
		super.configure(style, info);
		style.centerText = false;
		TaskItem item;
		// The icon shows only for status 1 with nonzero progress.
		style.showIcon = ((item = (TaskItem) info).status == 1) && (item.progress != 0);
		style.showStripes = false;
		if (Widget.sLayoutEnabled) {
			style.fontId = 2;
		}
		// Example: status 1 with progress 0 gets the yellow box. Statuses outside 0 to 4 keep
		// whatever image super.configure left.
		switch (item.status) 
		{
			case 0:
				style.backgroundImage = (Widget.sLayoutEnabled ? "artwork/ubntnew_yellow_rounded_box_9.png" : "artwork/yellow_rounded_box_9.png");
				break;
			case 1:
				if (item.progress > 0)
					style.backgroundImage = (Widget.sLayoutEnabled ? "artwork/ubntnew_light_grey_rounded_box_9.png" : "artwork/white_rounded_box_9.png");
				else {
					style.backgroundImage = (Widget.sLayoutEnabled ? "artwork/ubntnew_yellow_rounded_box_9.png" : "artwork/yellow_rounded_box_9.png");
				}
				break;
			case 2:
				style.backgroundImage = (Widget.sLayoutEnabled ? "artwork/ubntnew_green_rounded_box_9.png" : "artwork/green_rounded_box_9.png");
				break;
			case 3:
			case 4:
				style.backgroundImage = (Widget.sLayoutEnabled ? "artwork/ubntnew_red_rounded_box_9.png" : "artwork/white_rounded_box_9.png");
		}
	}
}
