/*
 * Fixed 20 by 21 button drawn from one of three images: the down image while pressed, the over
 * image while active, otherwise the up image.
 */
package unnamed;

public final class ClickButton extends Button2 {
    private String upImage;
    private String overImage;
    private String downImage;
    private static Size buttonSize = new Size(20, 21);

	// ---------- PUBLIC INTERFACE ----------

    public ClickButton() {
        upImage = "artwork/minus_button_up.png";
        overImage = "artwork/minus_button_over.png";
        downImage = "artwork/minus_button_down.png";
    }

    public ClickButton(EventListener2 listener) {
        upImage = "artwork/minus_button_up.png";
        overImage = "artwork/minus_button_over.png";
        downImage = "artwork/minus_button_down.png";

        // A null listener is skipped, so this constructor then behaves like the no-argument one.
        if (listener != null) {
            addChangeListener(listener);
        }
    }

    @Override
    public final Size measure(Size parentSize, GlCanvas paint) {
        return buttonSize;
    }

    @Override
    public final void paint(GlCanvas canvas) {
        canvas.setColor(Color2.WHITE);

        String currentButton = upImage;

        if (pressed) {
            currentButton = downImage;
        } else if (active) {
            currentButton = overImage;
        }

        // The chosen image is drawn at the shared fixed button size, whatever its own dimensions,
        // which keeps it in step with measure.
        canvas.drawImageRect(
				currentButton,
				bounds.x,
				bounds.y,
				buttonSize.width,
				buttonSize.height);
	}
}
