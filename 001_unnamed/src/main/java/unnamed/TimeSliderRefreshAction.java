/*
 * On a slider change, sets the grid scale to the slider value and notifies the grid's listeners.
 */
package unnamed;

final class TimeSliderRefreshAction implements EventListener2
{
	private TimeSlider owner;

	TimeSliderRefreshAction(TimeSlider slider)
	{
		owner = slider;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.host.setScale(owner.value);
		owner.host.notifyListenersLayout();
	}
}
