/*
 * Removes the focused path or viewpoint through the device manager, then focuses the root and
 * rebuilds the toolbar and property panel for it. Any other focused item is ignored.
 */
package unnamed;

final class RemoveNodeListener implements EventListener2{
	
	private TrackingPathsPanel owner;
	
	RemoveNodeListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) 
	{
		TrackingPathsPanel trackingPathsPanel;
		Node2 selected;
		if (((selected = (Node2) (trackingPathsPanel = owner).treeView.getFocusedItem()) instanceof TransitionItem) || ((selected instanceof ViewPoint))) {
			trackingPathsPanel.deviceManager.removeItem(selected);
			trackingPathsPanel.treeView.selectNode(trackingPathsPanel.rootNode);
			trackingPathsPanel.buildToolbar();
			trackingPathsPanel.updatePropertyPanel();
		}
	}
}
