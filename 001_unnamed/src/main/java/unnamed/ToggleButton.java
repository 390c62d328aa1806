/*
 * A 16 by 16 image button that shows collapsed or expanded artwork, picking the down, over or up
 * image from the pressed and active states inherited from Button2. setExpanded swaps which three
 * images paint draws, and the button starts collapsed.
 */
package unnamed;

public final class ToggleButton extends Button2
{
	public static final Size SIZE = new Size(16, 16);
	private String collapsedUpImage = "artwork/ubntnew_toggle_button_collapsed_up.png";
	private String collapsedOverImage = "artwork/ubntnew_toggle_button_collapsed_over.png";
	private String collapsedDownImage = "artwork/ubntnew_toggle_button_collapsed_down.png";
	private String expandedUpImage = "artwork/ubntnew_toggle_button_expanded_up.png";
	private String expandedOverImage = "artwork/ubntnew_toggle_button_expanded_over.png";
	private String expandedDownImage = "artwork/ubntnew_toggle_button_expanded_down.png";
	private String upImage = collapsedUpImage;
	private String overImage = collapsedOverImage;
	private String downImage = collapsedDownImage;

	public ToggleButton(EventListener2 listener)
	{
		if (listener != null)
			addChangeListener(listener);
	}

	public ToggleButton()
	{
	}

	@Override
    public final Size measure(Size constraintSize, GlCanvas ctx)
	{
		// Returns the shared public SIZE instance.
		return SIZE;
	}

	@Override
    public final void paint(GlCanvas ctx)
	{
		ctx.setColor(Color2.WHITE);
		// Pressed outranks active; unlike ShowMoreButton, no visibility check is made here.
		String im = upImage;
		if (pressed)
			im = downImage;
		else if (active)
			im = overImage;

		ctx.drawImageRect(im, bounds.x, bounds.y, SIZE.width, SIZE.height);
	}

	/**
	 * Only changes which images are drawn; no redraw is requested here, so the change shows on the
	 * next paint.
	 */
	public final void setExpanded(boolean s)
	{
		if (s)
		{
			upImage = expandedUpImage;
			overImage = expandedOverImage;
			downImage = expandedDownImage;
		} else
		{
			upImage = collapsedUpImage;
			overImage = collapsedOverImage;
			downImage = collapsedDownImage;
		}
	}
}
