package unnamed;

/** "Show Zoom Level Slider" of the chart options menu. */
final class CancelListener2 implements EventListener2 {
	private RelocateSession owner;

	CancelListener2(RelocateSession owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		owner.toggleZoomSlider();
	}
}
