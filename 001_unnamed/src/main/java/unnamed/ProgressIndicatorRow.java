package unnamed;

/**
 * The arrow next to the user's name in the main window: a click opens the
 * user menu below it.
 */
public final class ProgressIndicatorRow extends Widget {

	private MainWindow owner;

	private String image;

	private boolean pressed;

	private Point imageOffset = new Point(0, 0);

	public ProgressIndicatorRow(MainWindow owner, String image, boolean pressed) {
		this.owner = owner;
		this.image = image;
		this.pressed = pressed;
	}

	public final void setImageOffset(int x, int y) {
		imageOffset = new Point(x, y);
	}

	@Override
	public final Size measure(Size available, GlCanvas canvas) {
		Size size = GlCanvas.getImageSize(image);
		return new Size(size.width + imageOffset.x, size.height + imageOffset.y);
	}

	@Override
	public final void paint(GlCanvas canvas) {
		canvas.setColor(Color2.WHITE);
		int shift = pressed ? 1 : 0;
		canvas.drawImage(image, bounds.x + imageOffset.x + shift, bounds.y + imageOffset.y + shift);
	}

	@Override
	protected final boolean handleEvent(EventBase event) {
		switch (event.eventType) {
		case 20:
			pressed = true;
			requestRedraw();
			return true;
		case 22:
			if (pressed) {
				pressed = false;
				owner.showUserMenu(this, new Point(bounds.x, bounds.getBottom()));
				requestRedraw();
			}
			return true;
		case 27:
			setAlpha(1);
			return true;
		case 28:
			setAlpha(0);
			pressed = false;
			return true;
		}
		return false;
	}
}
