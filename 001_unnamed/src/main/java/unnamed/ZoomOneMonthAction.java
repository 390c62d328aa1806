/*
 * Menu action that zooms the slider to 2592000 seconds, which is 30 days.
 */
package unnamed;

final class ZoomOneMonthAction implements EventListener2
{
	private ZoomMenuBuilder owner;

	ZoomOneMonthAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(2592000);
	}
}
