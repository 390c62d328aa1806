/*
 * Widget that paints nothing and measures as whatever Size setOverlay stored, null until then.
 */
package unnamed;

final class OverlayLayer extends Widget {
	
	protected Size overlay;

	OverlayLayer(TreeList c) {}

	@Override
	public final void paint(GlCanvas canvas) {}

	@Override
	public final Size measure(Size hint, GlCanvas canvas) {
		return overlay;
	}

	public final void setOverlay(Size overlay) {
		this.overlay = overlay;
	}
}
