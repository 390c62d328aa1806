/*
 * Handles a button click by making the owning PlacemarkLayer fire a new GenericEvent with the
 * layer as its source.
 */
package unnamed;

final class PlacemarkClickListener implements EventListener2 {

	private PlacemarkLayer layer;

	PlacemarkClickListener(PlacemarkLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void actionPerformed(GenericEvent clicked) {
		layer.fireChange(new GenericEvent(layer));
	}
	
}
