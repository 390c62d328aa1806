/*
 * A fixed 32 by 31 button that draws one of two images depending on toggled.
 */
package unnamed;

public final class ExpandButton extends Button2 {

    private String onImage = "artwork/expand-on-normal.png";
    private String offImage = "artwork/expand-off-normal.png";

    public boolean toggled = false;

    /**
     * measure returns this same shared instance on every call, so callers must not change it.
     */
    private static Size buttonSize = new Size(32, 31);

    public ExpandButton(EventListener2 listener) {
		if (listener != null) {
			this.addChangeListener(listener);
		}
	}

    public ExpandButton() {
	}

	@Override
	public final Size measure(Size maxSize, GlCanvas canvas) {
        return buttonSize;
	}

    @Override
    public final void paint(GlCanvas canvas) {
        if (!this.isVisible()) {
			return;
		}

        String image;
        // When toggled is false, onImage is drawn; when true, offImage is drawn.
        if (!toggled) {
            image = onImage;
        } else {
            image = offImage;
        }
        canvas.setColor(Color2.WHITE);
        canvas.drawImageRect(image, this.bounds.x, this.bounds.y, buttonSize.width, buttonSize.height);
    }
}
