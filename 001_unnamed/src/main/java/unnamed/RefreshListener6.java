/*
 * Forwards its action to the owning LiveMapView's openViewTracking.
 */
package unnamed;

final class RefreshListener6 implements EventListener2 
{
	private LiveMapView owner;

	@Override
	public final void actionPerformed(GenericEvent event) 
	{
		this.owner.openViewTracking();
	}

	RefreshListener6(LiveMapView owner)
	{
		this.owner = owner;
	}
}
