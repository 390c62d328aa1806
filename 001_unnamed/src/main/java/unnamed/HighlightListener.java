/*
 * Feeds live DeviceEvents into a DeviceHighlighter. An accepted event is placed first among the
 * current root's children. When no root is set, it goes first in the first node's children,
 * followed by reload(false).
 */
package unnamed;

final class HighlightListener extends EmptyListener {

		private DeviceHighlighter highlighter;

		HighlightListener(DeviceHighlighter h) {
			highlighter = h;
		}

		@Override
		public final void onEvent(BaseEvent ev) {
			if (ev instanceof DeviceEvent) {
				DeviceEvent dev = (DeviceEvent) ev;
				// Nothing happens when there are no nodes, or when the target node's divChildren
				// is still null.
				if (highlighter.nodes.size() == 0)
					return;

				TimeDivNode currentNode = (TimeDivNode) this.highlighter.nodes.get(0);

				if (highlighter.currentRoot != null) {
					if (highlighter.currentRoot.divChildren == null) return;
					if (highlighter.accepts(dev, highlighter.currentRoot)) {
						highlighter.currentRoot.divChildren.add(0, ev);
					}
				} else {
					if (currentNode.divChildren == null) return;
					if (highlighter.accepts(dev, currentNode)) {
						currentNode.divChildren.add(0, ev);
						highlighter.reload(false);
					}
				}
			}
		}
	}
