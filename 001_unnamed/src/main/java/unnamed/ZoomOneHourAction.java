/*
 * Menu action that zooms the slider to 3600 seconds.
 */
package unnamed;

final class ZoomOneHourAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomOneHourAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(3600);
	}
}
