package unnamed;

/**
 * An animation used for panning a Scene.
 */
final class PanAnimation implements AnimationFrame {
	
    /** Starting X value. */
    private int startX;
    /** Horizontal distance to move. */
	private int deltaX;
	/** Starting Y value. */
	private int startY;
	/** Vertical distance to move. */
	private int deltaY;

    private Scene scene;

    /**
     * Initializes a new panning animation. 
     *
	 * @param startX A starting X value.
	 * @param deltaX Horizontal distance to move.
	 * @param startY A starting Y value.
	 * @param deltaY Vertical distance to move.
     */
	PanAnimation(
			Scene scene,
			int startX,
			int deltaX,
			int startY,
			int deltaY)
	{
		this.scene = scene;
        this.startX = startX;
        this.deltaX = deltaX;
		this.startY = startY;
		this.deltaY = deltaY;
	}

    /**
     * Ease-out: completed 0.5 becomes 1 - 0.5 * 0.5 = 0.75, so motion slows towards the end.
     */
    public final void onFrame(int frameId, float completed, boolean last) {
        // Ease out the progress
        float relProgress = 1.0f - completed;
        completed = 1.0f - (relProgress * relProgress);

        // Compute the values interpolated;
        scene.origin.x = (startX - (int) ((float) deltaX * (completed)));
        scene.origin.y = (startY - (int) ((float) deltaY * (completed)));
        scene.invalidateLayout();
        // Clears the selected flag that centerOn set before starting the animation.
        if (last) scene.setSelected(false);
    }	
}
