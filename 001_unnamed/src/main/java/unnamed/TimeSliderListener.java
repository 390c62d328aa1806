/*
 * Moves the slider pin to the grid's zoom level on each grid update. Grid changes are ignored.
 */
package unnamed;

final class TimeSliderListener implements GridListener
{
	private TimeSlider owner;
	
	TimeSliderListener(TimeSlider slider)
	{
		owner = slider;
	}
	
	public final void onGridChanged(GridPanel gridPanel)
	{
		// empty
	}
	
	public final void onGridUpdated(TimeAxis timeAxis, GridPanel gridPanel, boolean needRepaint)
	{
		owner.value = timeAxis.getZoomLevel();
		owner.invalidateLayout();
	}
}
