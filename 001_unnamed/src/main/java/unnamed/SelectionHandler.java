/*
 * Listener bound to one child of a MaximizablePanel. When fired, it removes that child, passing
 * the maximized state to another child when needed, then notifies the panel's listener and
 * refreshes the layout.
 */
package unnamed;

/*package*/ final class SelectionHandler implements EventListener2 {
	private Widget item;
	private MaximizablePanel owner;

	SelectionHandler(MaximizablePanel ownerPanel, Widget child) {
		owner = ownerPanel;
        item = child;
    }
	
	@Override
	public final void actionPerformed(GenericEvent event) {
		// A panel with a single child keeps it; nothing is removed or notified.
		if (owner.getChildren().size() == 1) {
            return;
        }

        Widget otherGraph;

        // Only the first two children are considered when choosing which one becomes maximized in
        // place of the removed item.
        if (owner.maximized == item) {
            if (owner.getChildren().get(0) == owner.maximized) {
            	otherGraph = (Widget) owner.getChildren().get(1);
            } else {
            	otherGraph = (Widget) owner.getChildren().get(0);
            }

            owner.removeChild(item);
            owner.setMaximized(otherGraph);
        } else {
            owner.removeChild(item);
            owner.lastSelected = (Widget) owner.getChildren().get(0);
            owner.invalidateLayout();
        }

        if (owner.listener != null) {
            owner.listener.onItemChosen(item);
        }

        owner.refreshLayout();
	}
}
