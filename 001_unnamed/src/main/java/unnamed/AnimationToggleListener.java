package unnamed;

/**
 * A view that animates while shown and can be put in full screen (the Live view).
 */
public interface AnimationToggleListener {

	void onAnimationToggle(boolean enabled);

	/** Toggles full screen; true when done. */
	boolean onMapSync();

	/** Shows the node (moving the view to it when zoom is set). */
	void focusNode(Node2 node, boolean zoom);
}
