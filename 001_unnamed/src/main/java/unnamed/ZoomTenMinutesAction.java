/*
 * Menu action that zooms the slider to 600 seconds, which is ten minutes.
 */
package unnamed;

final class ZoomTenMinutesAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomTenMinutesAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(600);
	}
}
