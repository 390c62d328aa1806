/*
 * Adds a TransitionItem named by uniqueName, such as Path-3 when Path-1 and Path-2 exist, under
 * the focused tree item, then passes it to the panel's addNode.
 */
package unnamed;

final class AddPathListener implements EventListener2{

	private TrackingPathsPanel owner;
	
	AddPathListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		TrackingPathsPanel trackingPathsPanel;
		String name = (trackingPathsPanel = owner).uniqueName(TransitionItem.class, "Path-");
		TransitionItem path;
		(path = new TransitionItem()).name = name;
		path.setParent((Node2) trackingPathsPanel.treeView.getFocusedItem());
		trackingPathsPanel.addNode(path);
	}
}
