package unnamed;

import java.util.List;

/**
 * Moves the nodes of a relocate dialog to the place chosen in it.
 */
final class RelocateEventHandler {
	private LiveMapView view;
	private List nodes;

	RelocateEventHandler(LiveMapView view, List nodes) {
		this.view = view;
		this.nodes = nodes;
	}

	final void relocate(GeoPoint place, boolean withBranches) {
		LiveMapView.relocateTo(view, nodes, place, withBranches);
	}
}
