package unnamed;

import java.util.Iterator;

/**
 * Keeps a Live view in step with the model: nodes added, removed, changed or moved
 * rebuild its scenes; new node places (a layout from the server or another client)
 * are redrawn.
 */
final class ModelChangeListener extends EmptyListener {
	private LiveMapView view;
	private SettingsRecord settings;

	ModelChangeListener(LiveMapView view, SettingsRecord settings) {
		this.view = view;
		this.settings = settings;
	}

	private void rebuild() {
		view.updateLayers();
		view.rebuildTiles();
		view.requestRedraw();
	}

	@Override
	public final void onNodeAdded(Node2 node) {
		if (node instanceof GroupItem)
			rebuild();
	}

	@Override
	public final void onNodeRemoved(int id) {
		rebuild();
	}

	@Override
	public final void onNodeMoved(Node2 node, int index) {
		if (node instanceof GroupItem)
			rebuild();
	}

	// A changed copy of a node takes the node's place (Context.replace): a scene that draws the node it replaced
	// is built again, with the copy and where it is now.
	private boolean drawsReplaced(Node2 node) {
		for (StoredRecord record : settings.items) {
			Scene scene = (Scene) record.selectValue(settings);
			if (scene == null || scene.widgetsByKey.containsKey(node)) {
				continue;
			}
			for (Iterator it = scene.widgetsByKey.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				if (key instanceof Node2 && ((Node2) key).id == node.id) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void onNodeRefreshed(Node2 node, int index) {
		if (drawsReplaced(node)) {
			rebuild();
		} else if (node instanceof GroupItem) {
			Scene.refreshAll();
			view.requestRedraw();
		}
	}

	@Override
	public final void onEvent(BaseEvent event) {
		if (event instanceof LayoutSnapshot || event instanceof ActionBatch) {
			Scene.refreshAll();
			view.requestRedraw();
		}
	}
}
