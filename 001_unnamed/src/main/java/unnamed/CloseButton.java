/*
 * An image button of a fixed 16x16 size that shows a normal, highlighted or pressed picture
 * depending on the pressed and active flags it inherits from Button2. The second constructor also
 * registers an optional change listener.
 */
package unnamed;

public final class CloseButton extends Button2
{
    /**
     * The same Size instance is returned from every measure call, and Size fields are mutable, so
     * callers must not change the result.
     */
    public static final Size SIZE = new Size(16, 16);

    private String normalImage;
    private String hoverImage;
    private String pressedImage;

    public CloseButton()
    {
        normalImage = "artwork/ubntnew_close_button_normal.png";
        hoverImage = "artwork/ubntnew_close_button_highlighted.png";
        pressedImage = "artwork/ubntnew_close_button_normal.png";
    }

    public CloseButton(final EventListener2 listener)
    {
        normalImage = "artwork/ubntnew_close_button_normal.png";
        hoverImage = "artwork/ubntnew_close_button_highlighted.png";
        pressedImage = "artwork/ubntnew_close_button_normal.png";

        // A null listener is allowed and simply skipped.
        if (listener != null)
        {
            addChangeListener(listener);
        }
    }

    public final Size measure(final Size hint, final GlCanvas canvas)
    {
        return SIZE;
    }

    public final void paint(final GlCanvas canvas)
    {
        canvas.setColor(Color2.WHITE);

        String image = normalImage;
        // Pressed takes priority over hover (active); if neither is set, the normal image is used.
        if (pressed)
        {
            image = pressedImage;
        }
        else if (active)
        {
            image = hoverImage;
        }

        // The image is always stretched to SIZE, whatever bounds the layout gave.
        canvas.drawImageRect(image, bounds.x, bounds.y, SIZE.width, SIZE.height);
    }
}
