/*
 * Animates a dialog's bounds from a start rectangle by fixed deltas, easing out so the motion
 * slows near the end, and on the wrap frame closes the dialog and asks the list view to redraw.
 */
package unnamed;

final class BoundsTween
implements AnimationFrame
{
	private Bounds startBounds;
	private int deltaX;
	private int deltaY;
	private int deltaWidth;
	private int deltaHeight;
	private ConfirmDialog target;
	private TaskListView owner;

	BoundsTween(TaskListView screen, Bounds startBounds, int deltaX, int deltaY,
			int deltaWidth, int deltaHeight, ConfirmDialog target)
	{
		owner = screen;
		this.startBounds = startBounds;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.deltaWidth = deltaWidth;
		this.deltaHeight = deltaHeight;
		this.target = target;
	}

	@Override
	public final void onFrame(int frameNumber, float progress, boolean wrap)
	{
		Bounds newBounds = new Bounds();
		// Example: progress 0.5 leaves 0.5, which cubed is 0.125, so the eased progress is 0.875
		// and a deltaX of 100 moves x by 87.
		float progressLeft = 1.0f - progress;
		// cubic ease-out
		progress = 1 - (progressLeft * progressLeft * progressLeft);
		newBounds.x = this.startBounds.x + (int) (deltaX * progress);
		newBounds.y = this.startBounds.y + (int) (deltaY * progress);
		newBounds.width = this.startBounds.width + (int) (deltaWidth * progress);
		newBounds.height = this.startBounds.height + (int) (deltaHeight * progress);
		target.setBoundsRect(newBounds);
		target.invalidateLayout();
		if (wrap)
		{
			target.close();
			owner.requestRedraw();
		}
	}

}
