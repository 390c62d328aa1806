/*
 * Keeps a TimeRangePanel in step with its grid. Both events re-pick the preset. Updates also copy
 * the zoom level into the slider and relayout.
 */
package unnamed;

final class TimeRangeListener implements GridListener
{
	private TimeRangePanel owner;
	
	TimeRangeListener(TimeRangePanel owner)
	{
		this.owner = owner;
	}
	
	public final void onGridChanged(GridPanel gridPanel)
	{
		owner.syncPreset();
	}
	
	public final void onGridUpdated(TimeAxis timeAxis, GridPanel gridPanel, boolean needRepaint)
	{
		owner.syncPreset();
		owner.setSliderValue(timeAxis.getZoomLevel());
		owner.invalidateLayout();
	}
}
