/*
 * Menu action that zooms the slider to 172800 seconds.
 */
package unnamed;

final class ZoomTwoDaysAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomTwoDaysAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(172800);
	}
}
