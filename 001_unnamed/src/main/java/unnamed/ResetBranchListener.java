package unnamed;

/** "Reset Branch Layout" in a diagram node's menu. */
final class ResetBranchListener implements EventListener2 {
	private LiveMapView view;

	ResetBranchListener(LiveMapView view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		view.confirmResetBranch(view.selection.getFocusedItem());
	}
}
