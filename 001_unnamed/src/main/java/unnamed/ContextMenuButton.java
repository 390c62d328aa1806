/*
 * An image button fixed at 27x20 that shows an up, over or down picture from Button2's pressed and
 * active flags, and paints nothing while invisible. The second constructor adds an optional change
 * listener.
 */
package unnamed;

public final class ContextMenuButton extends Button2
{
    /**
     * Set once by the static initializer. Every measure call returns this same mutable instance,
     * so callers must not change it.
     */
    private static Size SIZE;

    private String normalImage;
    private String hoverImage;
    private String pressedImage;

    public ContextMenuButton()
    {
        normalImage = "artwork/ubntnew_context_menu_button_up.png";
        hoverImage = "artwork/ubntnew_context_menu_button_over.png";
        pressedImage = "artwork/ubntnew_context_menu_button_down.png";
    }

    public ContextMenuButton(final EventListener2 listener)
    {
        normalImage = "artwork/ubntnew_context_menu_button_up.png";
        hoverImage = "artwork/ubntnew_context_menu_button_over.png";
        pressedImage = "artwork/ubntnew_context_menu_button_down.png";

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
        // Skips drawing entirely when hidden, so neither the image nor the hover state is shown.
        if (!isVisible())
        {
            return;
        }

        canvas.setColor(Color2.WHITE);

        String image = normalImage;
        // Pressed wins over hover; active selects the over image only when the button is not
        // pressed.
        if (pressed)
        {
            image = pressedImage;
        }
        else if (active)
        {
            image = hoverImage;
        }

        // The image is always stretched to SIZE from the top-left corner of the bounds.
        canvas.drawImageRect(image, bounds.x, bounds.y, SIZE.width, SIZE.height);
    }

    static
    {
        SIZE = new Size(27, 20);
    }
}
