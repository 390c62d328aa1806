package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Caches the visible widget list until clear() is called; getVisibleWidgets rebuilds it only while
 * the list is empty.
 */
public final class ListWidgetLayout implements WidgetLayout {

	/** The list of visible scene widgets. */
	private List widgets;

	/** Set when a layout was requested without a canvas. */
	private boolean dirty;

	/**
	 * Initializes the layout.
	 */
	public ListWidgetLayout() {
		new Placeholder();
		widgets = new ArrayList();
	}

	/**
	 * Clears the list of visible widgets, forcing the list to be
	 * collected again on the next request.
	 */
	public final void clear() {
		widgets.clear();
	}

	/**
	 * Recalculates position of the visible scene widgets.
	 *
	 * @param canvas A canvas to attach the widgets to.
	 */
	private void layoutWidgets(GlCanvas canvas) {

		final int length;
		// An empty list has nothing to lay out, and the dirty flag keeps its previous value.
		if ((length = widgets.size()) == 0) return;

		// A null canvas, as passed by findWidgetAt, only marks the layout dirty; the next call
		// with a real canvas runs it.
		if (canvas == null) {
			// Just invalidate for now, layout later, when
			// a GlCanvas can be attached to widgets
			dirty = true;
			return;
		}
		dirty = false;

		// Holds the widgets kept so far; a displaced widget's slot becomes null and later overlap
		// checks skip it.
		final SceneWidget[] cache = new SceneWidget[length];

		final Iterator i = widgets.iterator();
		int j = 0;
		do {
			SceneWidget w, curr;

			// Find the next enabled widget
			curr = null;
			do {
				// Running out of widgets is the only exit from the outer loop.
				if (!i.hasNext()) return;
				curr = (SceneWidget) i.next();
			} while (!curr.enabled);

			// Compute screen space bounding box for widget and store
			// the end-points
			Bounds b = curr.computeBounds(canvas);
			curr.minX = b.x;
			curr.minY = b.y;
			curr.maxX = b.x + b.width;
			curr.maxY = b.y + b.height;

			// Add the first widget right ahead
			if (j == 0) {
				cache[0] = curr;
				curr.included = true;
				j++;
				continue;
			}
			curr.included = true;

			// Edges are inclusive, so boxes that merely touch count as overlapping. One widget may
			// displace several earlier ones before it is rejected or stored.
			for (int k = 0; k != j; k++)
			if ((w = cache[k]) != null &&
				(curr.minX <= w.maxX) && (curr.maxX >= w.minX) &&
				(curr.minY <= w.maxY) && (curr.maxY >= w.minY))
			{
				// Conflict: the widget with the lower priority value stays
				if (curr.priority >= w.priority) {
					curr.included = false;
					break;
				}
				// The current widget displaces the earlier one
				w.included = false;
				cache[k] = null;
			}
			if (!curr.included) continue;
			cache[j++] = curr;
		} while (true);
	}

	/**
	 * Recalculates list of visible widgets.
	 *
	 * @param scene The scene to add widgets to.
	 * @param canvas The canvas used to attach the widgets to.
	 */
	public final List getVisibleWidgets(Scene scene, GlCanvas canvas) {

		System.currentTimeMillis();

		// If the list is not empty, return the previously generated items
		if (widgets.size() != 0) {
			if (dirty) layoutWidgets(canvas);
			return widgets;
		}

		Bounds b2 = scene.getBounds();
		Edges vpEdges = new Edges(b2);

		// For each object in the scene, check if it's in the viewport.
		List list;
		list = scene.getWidgets();
		final Iterator i = list.iterator();
		while (i.hasNext()) {
			SceneWidget w = (SceneWidget) i.next();
			// The two getSize calls return opposite corners of the widget, and either corner
			// inside the viewport is enough.
			Point size = w.getSize(scene, false);

			if (b2.contains(size)) {
				widgets.add(w);
				continue;
			}

			// See if the widget is partially visible
			Point size2 = w.getSize(scene, true);
			// A widget with no second corner is dropped once its first corner lies outside.
			if (size2 == null) continue;

			if (b2.contains(size2)) {
				widgets.add(w);
				continue;
			}
			// Otherwise, see if the box spanned by both corners
			// overlaps the viewport
			if (!(((Math.min(size.x , size2.x) <= vpEdges.right) &&
				(Math.max(size.x , size2.x) >= vpEdges.left  ) &&
				(Math.min(size.y , size2.y) <= vpEdges.bottom) &&
				(Math.max(size.y , size2.y) >= vpEdges.top))))
				continue;

			widgets.add(w);
		}
		// Perform layout on the scene objects and prepare
		// them for rendering
		layoutWidgets(canvas);
		return widgets;
	}
}
