package unnamed;

/**
 * Container that clips its children to its own bounds while painting.
 */
public final class SavedStateGroup extends Container
{
    public final void paint(final GlCanvas canvas)
    {
        // The previous clip is restored exactly after the children paint, so siblings are not
        // clipped.
        final Bounds clip = canvas.getClip();
        canvas.setClip(bounds);
        super.paint(canvas);
        canvas.setClipExact(clip);
    }
}
