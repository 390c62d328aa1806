package unnamed;

/**
 * An empty widget that only takes up space.
 */
public final class Placeholder extends Widget {

	@Override
	public final Size measure(Size available, GlCanvas canvas) {
		return new Size(0, 0);
	}

	@Override
	public final void paint(GlCanvas canvas) {
	}
}
