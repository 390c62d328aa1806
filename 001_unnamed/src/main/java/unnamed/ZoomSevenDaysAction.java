/*
 * Menu action that zooms the slider to 604800 seconds, which is seven days.
 */
package unnamed;

final class ZoomSevenDaysAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomSevenDaysAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(604800);
	}
}
