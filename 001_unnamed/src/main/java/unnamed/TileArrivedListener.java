package unnamed;

import java.awt.EventQueue;

/**
 * Redraws a map view when a tile it waits for has arrived (on the UI thread: the tile
 * cache's workers call it).
 */
final class TileArrivedListener implements Runnable {
	private TileOverlay overlay;

	TileArrivedListener(TileOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void run() {
		if (EventQueue.isDispatchThread())
			overlay.context.requestRedraw();
		else
			EventQueue.invokeLater(this);
	}
}
