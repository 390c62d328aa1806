/*
 * Paints a wrapped container inside this widget's bounds at a given size by moving it there for
 * one paint pass and then restoring its own bounds.
 */
package unnamed;

final class OffsetPainter
extends Container
{
	private Size offset;
	private Container parent5;

	public OffsetPainter(Container parent5, Size offset)
	{
		this.offset = offset;
		this.parent5 = parent5;
	}

	@Override
	public final void paint(GlCanvas canvas)
	{
		// The prior clip is saved so that setClipExact restores it for whatever paints next.
		Bounds clip = canvas.getClip();
		canvas.setClip(this.bounds);
		if (parent5 != null)
		{
			// paint the child temporarily placed at this widget's position
			Bounds parentBounds = parent5.getBounds();
			parent5.setBoundsRect(new Bounds(this.bounds.x, this.bounds.y,
					this.offset.width, this.offset.height));
			parent5.layout(canvas);
			parent5.paint(canvas);
			parent5.setBoundsRect(parentBounds);
			parent5.invalidateLayout();
		}
		canvas.setClipExact(clip);
	}
}
