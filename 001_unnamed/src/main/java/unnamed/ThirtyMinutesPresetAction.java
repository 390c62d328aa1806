/*
 * Thirty-minute preset: asks the time range panel to fit 1800 seconds.
 */
package unnamed;

final class ThirtyMinutesPresetAction implements EventListener2
{
	private TimeRangePanel owner;

	ThirtyMinutesPresetAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.setRangeSeconds(1800);
	}
}
