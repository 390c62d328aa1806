package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/** "Yes" of the reset-position question: each selected node is placed anew. */
final class ConfirmResetAllListener implements EventListener2 {
	private LiveMapView view;
	private Set selection;

	ConfirmResetAllListener(LiveMapView view, Set selection) {
		this.view = view;
		this.selection = selection;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		for (Iterator it = new ArrayList(selection).iterator(); it.hasNext();) {
			view.resetLocations((Node2) it.next());
		}
	}
}
