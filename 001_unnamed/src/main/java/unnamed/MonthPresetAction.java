/*
 * Month preset: fits the grid to 2592000 seconds, which is 30 days.
 */
package unnamed;

final class MonthPresetAction implements EventListener2
{
	private TimeRangePanel owner;
	
	MonthPresetAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.setRangeSeconds(2592000);
	}
}
