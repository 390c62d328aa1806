/*
 * Menu action that zooms the slider to 1800 seconds, which is thirty minutes.
 */
package unnamed;

final class ZoomThirtyMinutesAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomThirtyMinutesAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(1800);
	}
}
