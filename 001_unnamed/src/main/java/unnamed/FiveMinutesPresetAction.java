/*
 * Five-minute preset: asks the time range panel to fit 300 seconds.
 */
package unnamed;

final class FiveMinutesPresetAction implements EventListener2
{
	private TimeRangePanel owner;

	FiveMinutesPresetAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.setRangeSeconds(300);
	}
}
