package unnamed;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.awt.GLCanvas;

/**
 * A JOGL GLEventListener that forwards the reshape, init and display callbacks to its
 * CanvasController. Any Throwable from those calls is handed to the owner's handleError instead of
 * propagating out of the callback; dispose does nothing.
 */
final class ReshapeListener implements GLEventListener
{
    private CanvasController owner;

    public final void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height)
    {
        try
        {
            owner.reshape(drawable, x, y, width, height);
        }
        catch (Throwable throwable) { owner.handleError(throwable); }
    }

    public final void init(final GLAutoDrawable drawable)
    {
        // Setup is given the owner's own GLCanvas rather than the drawable passed to init.
        final GLCanvas oglComponent = owner.canvas;

        try
        {
            owner.setupFrame(oglComponent);
        }
        catch (Throwable throwable) { owner.handleError(throwable); }
    }

    public final void display(final GLAutoDrawable drawable)
    {
        try
        {
            owner.display(drawable);
        }
        catch (Throwable throwable) { owner.handleError(throwable); }
    }

    public final void dispose(final GLAutoDrawable drawable) { }

    ReshapeListener(final CanvasController owner)
    {
        this.owner = owner;
    }
}
