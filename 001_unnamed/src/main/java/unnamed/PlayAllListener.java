/*
 * Runs the panel's playSelected, so whatever item is focused when the button is pressed decides
 * what plays.
 */
package unnamed;

final class PlayAllListener implements EventListener2{
	private TrackingPathsPanel owner;
	
	PlayAllListener(TrackingPathsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		owner.playSelected();
	}
}
