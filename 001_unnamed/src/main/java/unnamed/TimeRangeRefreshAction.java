/*
 * On a slider change, sets the grid scale to the slider value and notifies grid listeners.
 */
package unnamed;

final class TimeRangeRefreshAction implements EventListener2
{
	private TimeRangePanel owner;
	
	TimeRangeRefreshAction(TimeRangePanel owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.host.setScale(owner.slider.getValue());
		owner.host.notifyListenersLayout();
	}
}
