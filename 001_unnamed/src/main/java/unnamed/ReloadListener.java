/*
 * Forwards its action to the owning LiveMapView's onMapSync.
 */
package unnamed;

final class ReloadListener implements EventListener2 
{
	private LiveMapView owner;

	@Override
	public final void actionPerformed(GenericEvent genEvent) 
	{
		this.owner.onMapSync();
	}

	ReloadListener(LiveMapView owner)
	{
		this.owner = owner;
	}
}
