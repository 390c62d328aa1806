/*
 * Refreshes the time range slider's label whenever its grid is updated or changed.
 */
package unnamed;

final class RefreshListener implements GridListener
{
	private TimeRangeSlider owner;

	RefreshListener(TimeRangeSlider slider)
	{
		owner = slider;
	}

	public final void onGridUpdated(TimeAxis timeAxis, GridPanel gridPanel, boolean needRepaint)
	{
		owner.updateLabel();
	}

	public final void onGridChanged(GridPanel gridPanel)
	{
		owner.updateLabel();
	}
}
