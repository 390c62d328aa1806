/*
 * Menu action that zooms the slider to 60 seconds.
 */
package unnamed;

final class ZoomOneMinuteAction implements EventListener2
{
	private ZoomMenuBuilder owner;
	
	ZoomOneMinuteAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(60);
	}
}
