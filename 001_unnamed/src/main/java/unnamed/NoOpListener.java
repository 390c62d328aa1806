/*
 * An action listener that ignores both its panel and every event.
 */
package unnamed;

final class NoOpListener implements EventListener2{
	
	NoOpListener(TrackingPathsPanel panel) {
		
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
	}
}
