/*
 * Day preset: fits the grid to 86400 seconds through the time range panel.
 */
package unnamed;

final class DayPresetAction implements EventListener2
{
	private TimeRangePanel owner;

	DayPresetAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.setRangeSeconds(86400);
	}
}
