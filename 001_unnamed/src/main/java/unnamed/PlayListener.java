/*
 * Does the same as PlayAllListener: the focused item, not the button, decides what playSelected
 * starts.
 */
package unnamed;

final class PlayListener implements EventListener2{
	
	private TrackingPathsPanel owner;
	
	PlayListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		owner.playSelected();
	}
}
