/*
 * Week preset: fits the grid to 604800 seconds, which is seven days.
 */
package unnamed;

final class WeekPresetAction implements EventListener2
{
	private TimeRangePanel owner;

	WeekPresetAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.setRangeSeconds(604800);
	}
}
