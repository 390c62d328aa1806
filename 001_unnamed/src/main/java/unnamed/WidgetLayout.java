package unnamed;

import java.util.List;

/**
 * A layout collects and positions
 * all the visible elements in a scene.
 */
public interface WidgetLayout {

	/**
	 * Applies layout on the scene specified.
	 *
	 * @param scene The scene to apply layout onto.
	 * @param canvas A canvas for the widgets to use.
	 */
	List getVisibleWidgets(Scene scene, GlCanvas canvas);
	/**
	 * Clears the layout set up.
	 */
	void clear();
}
