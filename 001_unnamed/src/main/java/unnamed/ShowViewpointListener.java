/*
 * Asks the map view, if any, to show the focused viewpoint, passing 1000 and null. The Show button
 * exists only while a viewpoint is focused.
 */
package unnamed;

final class ShowViewpointListener implements EventListener2{
		
	private TrackingPathsPanel owner;
	
	ShowViewpointListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) 
	{
		TrackingPathsPanel trackingPathsPanel;
		if ((trackingPathsPanel = owner).listener != null) {
			trackingPathsPanel.listener.showViewpoint((ViewPoint) trackingPathsPanel.treeView.getFocusedItem(), 1000, null);
		}
	}
}
