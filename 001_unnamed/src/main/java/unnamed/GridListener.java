/*
 * Callbacks for a GridPanel when its grid changes or is updated against a TimeAxis.
 */
package unnamed;

public interface GridListener
{

	public abstract void onGridChanged(GridPanel gridpanel);

	public abstract void onGridUpdated(TimeAxis timeaxis, GridPanel gridpanel, boolean flag);
}
