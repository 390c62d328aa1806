/*
 * Menu action that zooms the slider to 86400 seconds.
 */
package unnamed;

final class ZoomOneDayAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomOneDayAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(86400);
	}
}
