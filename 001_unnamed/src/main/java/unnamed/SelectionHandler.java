package unnamed;

/*package*/ final class SelectionHandler implements ActionListener2 {
	private Component item;
	private MaximizablePanel owner;

	SelectionHandler(MaximizablePanel ownerPanel, Component child) {
		owner = ownerPanel;
        item = child;
    }
	
	@Override
	public final void actionPerformed(ActionEvent2 event) {
		if (owner.getChildren().size() == 1) {
            return;
        }

        Component otherGraph;

        if (owner.maximized == item) {
            if (owner.getChildren().get(0) == owner.maximized) {
            	otherGraph = (Component) owner.getChildren().get(1);
            } else {
            	otherGraph = (Component) owner.getChildren().get(0);
            }

            owner.removeChild(item);
            owner.setMaximized(otherGraph);
        } else {
            owner.removeChild(item);
            owner.lastSelected = (Component) owner.getChildren().get(0);
            owner.invalidateLayout();
        }

        if (owner.listener != null) {
            owner.listener.onItemChosen(item);
        }

        owner.refreshLayout();
	}
}
