/*
 * Menu action that zooms the slider to 10800 seconds, which is three hours.
 */
package unnamed;

final class ZoomThreeHoursAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomThreeHoursAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(10800);
	}
}
