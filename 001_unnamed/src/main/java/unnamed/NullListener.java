package unnamed;

/**
 * An AnimationFrame callback that ignores every frame; the owner argument is not kept.
 */
final class NullListener implements AnimationFrame
{
    NullListener(final CanvasController owner)
    {
    }

    public final void onFrame(final int index, final float progress, final boolean last)
    {
        // ignore
    }
}
