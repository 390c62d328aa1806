package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Plays the view tracking of a Live view: shows the viewpoints of its paths one after
 * the other, each path with its transition and display times and repeat count, until
 * stopped.
 */
final class NodeWalker implements Runnable {
	LiveMapView owner;
	/** The paths to play. */
	List<TransitionItem> nodeList;
	/** The path to start with (null: the first). */
	TransitionItem nextNode;
	/** The path and viewpoint being shown. */
	TransitionItem currentNode;
	ViewPoint currentLeaf;
	/** The scene the viewpoints are shown in. */
	Scene selectedNodes;
	/** True while playing. */
	volatile boolean pausing;
	volatile boolean stopped;
	Thread walkThread;

	NodeWalker(LiveMapView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			boolean started = nextNode == null;
			boolean loop = true;
			while (!stopped && loop) {
				loop = false;
				for (Iterator<TransitionItem> it = nodeList.iterator(); it.hasNext() && !stopped;) {
					TransitionItem path = it.next();
					if (!started && path != nextNode)
						continue;
					started = true;
					currentNode = path;
					for (int pass = 0; !stopped && pass < Math.max(1, path.repeatType); pass++) {
						if (path.countSlides() == 0)
							break;
						playPath(path);
					}
					if (path.repeatType == 0)
						loop = true;
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} finally {
			pausing = false;
			currentNode = null;
			currentLeaf = null;
			owner.runOnUi(new ToolbarRefresh(owner));
		}
	}

	private void playPath(TransitionItem path) throws InterruptedException {
		for (Iterator it = path.getChildren().iterator(); it.hasNext() && !stopped;) {
			Object child = it.next();
			if (!(child instanceof ViewPoint))
				continue;
			currentLeaf = (ViewPoint) child;
			owner.showViewpoint(currentLeaf, path.transTime, selectedNodes);
			owner.requestRedraw();
			Thread.sleep(path.transTime + path.displayTime);
		}
	}

	/** Rebuilds the Live view's toolbar once the playing ended. */
	static final class ToolbarRefresh implements Runnable {
		private LiveMapView view;

		ToolbarRefresh(LiveMapView view) {
			this.view = view;
		}

		@Override
		public final void run() {
			view.buildToolbar();
		}
	}
}
