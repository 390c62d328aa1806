/*
 * Sidebar cell that wraps one Button2 for a ToggleButtonBar, taking its size from the bar and
 * choosing its background image from the selection and pointer state.
 */
package unnamed;

public final class ToggleButton2 extends ImagePanel {

	private String defaultArtwork = "artwork/ubntnew_transparent_placeholder_9.png";
	private String hoverArtwork = "artwork/resource_panel_sidebar_over_9.png";
	private String selectedArtwork = "artwork/resource_panel_sidebar_on_9.png";
	boolean selected;
	Button2 button;
	private ToggleButtonBar owner;

	public ToggleButton2(ToggleButtonBar aOwner, Button2 forButton) {
		super();
		this.owner = aOwner;
		button = forButton;
		artwork = defaultArtwork;

		opaque = true;
		addFixedSpacer(0, 0);

		addWrapped(button);
	}

	@Override
	public final Size measure(Size size, GlCanvas g) {
		// Every cell uses the bar's shared buttonSize, whatever size is offered.
		return owner.buttonSize;
	}

	@Override
	protected final boolean handleEvent(EventBase ev) {
		// The two handled event types redo layout and redraw and are consumed; all other events
		// pass on.
		switch (ev.eventType) {
			case 28:
				invalidateLayout();
				requestRedraw();
				return true;
			case 29:
				invalidateLayout();
				requestRedraw();
				return true;
			default:
				return false;
		}
	}


	@Override
	public final void paint(GlCanvas g) {
		// Selection wins over hover: a selected cell keeps its artwork even while it is pressed or
		// active.
		artwork = selected ? selectedArtwork : (button.isActive() || button.isPressed()) ? hoverArtwork : defaultArtwork;
		super.paint(g);
	}

}
