package unnamed;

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

	@Override
	public final void onNodeRefreshed(Node2 node, int index) {
		if (node instanceof GroupItem) {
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
