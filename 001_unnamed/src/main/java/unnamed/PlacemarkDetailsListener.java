/*
 * Handles a button click by calling the owning PlacemarkLayer's openDetails; the click event
 * itself is ignored.
 */
package unnamed;

final class PlacemarkDetailsListener implements EventListener2 {

	private PlacemarkLayer layer;

	PlacemarkDetailsListener(PlacemarkLayer layer) {
		this.layer = layer;
	}

	@Override
	public final void actionPerformed(GenericEvent clicked) {
		layer.openDetails();
	}
	
}
