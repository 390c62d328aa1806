package unnamed;

/**
 * An animation used for zooming in or out of a Scene.
 */
final class ZoomAnimation implements AnimationFrame {
	
    /** Starting point of the animation. */
    private Point startOrigin;
	/** Horizontal distance to move. */
	private int deltaX;
	/** Vertical distance to move. */
	private int deltaY;

    private float startZoom;
    private float zoomDelta;
    private Scene scene;

    /**
     * Initializes a new zooming animation. 
     *
	 * @param startOrigin A starting origin point.
	 * @param deltaX Horizontal distance to move.
	 * @param deltaY Vertical distance to move.
	 * @param startZoom The initial zoom value.
	 * @param zoomDelta The zoom value delta.
     */
	ZoomAnimation(
			Scene scene,
			Point startOrigin,
			int deltaX, int deltaY,
			float startZoom,
			float zoomDelta) 
	{
		this.scene = scene;
        this.startOrigin = startOrigin;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.startZoom = startZoom;
        this.zoomDelta = zoomDelta;
	}

    /**
     * Ease-out: completed 0.5 becomes 0.75, so the zoom slows near the end.
     */
    public final void onFrame(int frameId, float completed, boolean last) {
        // Ease out the progress
        float relProgress = 1.0f - completed;
        completed = 1.0f - (relProgress * relProgress);

        // Compute the values interpolated
        int newX = startOrigin.x + (int) ((float) deltaX * (completed));
        int newY = startOrigin.y + (int) ((float) deltaY * (completed));
        // The scale moves by the same eased fraction as the position, so both arrive together.
        float newZoom = startZoom + (zoomDelta) * (completed);
        
        // States are cleared before the new scale is set, since setScale does not clear them.
        scene.widgetStates.clear();
        // The scale is set before scrollTo, which converts the point with the current scale.
        scene.setScale(newZoom);
        scene.updateZoomLevel();
        scene.scrollTo(new Point(newX, newY));
        scene.invalidateLayout();
        // Clears the selected flag that zoomToRegion set before starting.
        if (last) scene.setSelected(false);
    }
}
