package unnamed;

import java.util.ArrayList;

/**
 * Shows the device panel for the nodes selected in the Live view.
 */
final class ConfigListener implements EventListener2 {

	private MainWindow parent;

	ConfigListener(MainWindow parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(GenericEvent ev) {
		parent.showDetails(new ArrayList(((LiveMapView) ev.source).getSelection()));
	}
}
