/*
 * Adds a ViewPoint with the next free Viewpoint-N name under the focused item. The toolbar offers
 * this only when a path is focused.
 */
package unnamed;

final class AddViewpointListener implements EventListener2{
		
		private TrackingPathsPanel owner;
		
		AddViewpointListener(TrackingPathsPanel panel) {
			owner = panel;
		}

		@Override
		public final void actionPerformed(GenericEvent event) {
			TrackingPathsPanel trackingPathsPanel;
			String name = (trackingPathsPanel = owner).uniqueName(ViewPoint.class, "Viewpoint-");
			ViewPoint viewPoint;
			(viewPoint = new ViewPoint()).name = name;
			viewPoint.setParent((Node2) trackingPathsPanel.treeView.getFocusedItem());
			// Without a map view the viewpoint is added without capturing anything.
			if (trackingPathsPanel.listener != null) {
				trackingPathsPanel.listener.captureViewpoint(viewPoint);
			}
			trackingPathsPanel.addNode(viewPoint);
		}
	}
