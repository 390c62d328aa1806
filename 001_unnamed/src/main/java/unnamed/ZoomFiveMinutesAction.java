/*
 * Menu action that zooms the builder's slider to 300 seconds.
 */
package unnamed;

final class ZoomFiveMinutesAction implements EventListener2
{
	private ZoomMenuBuilder owner;
	
	ZoomFiveMinutesAction(ZoomMenuBuilder owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.owner.setZoom(300);
	}
}
