/*
 * A fixed 27 by 20 image button whose picture depends on the expanded flag and on the pressed and
 * active states inherited from Button2.
 */
package unnamed;

public final class ShowMoreButton extends Button2
{
	private static Size SIZE = new Size(27, 20);
	public boolean expanded = false;
	private String showMoreUpImage = "artwork/details_show_more_up.png";
	private String showMoreOverImage = "artwork/details_show_more_over.png";
	private String showMoreDownImage = "artwork/details_show_more_down.png";
	private String showLessUpImage = "artwork/details_show_less_up.png";
	private String showLessOverImage = "artwork/details_show_less_over.png";
	private String showLessDownImage = "artwork/details_show_less_down.png";

	public ShowMoreButton()
	{
	}

	public ShowMoreButton(EventListener2 listener)
	{
		if (listener != null)
			addChangeListener(listener);
	}

	@Override
    public final Size measure(Size constraintSize, GlCanvas ctx)
	{
		// Returns the shared static size instance, not a copy.
		return SIZE;
	}

	@Override
    public final void paint(GlCanvas ctx)
	{
		if (!isVisible())
			return;
		ctx.setColor(Color2.WHITE);
		// When expanded is true the show_more images are used, otherwise the show_less ones;
		// within each set pressed wins over active, and the up image is the fallback.
		String im = showLessUpImage;
		if (expanded)
		{
			im = showMoreUpImage;
			if (pressed)
				im = showMoreDownImage;
			else if (active)
				im = showMoreOverImage;
		} else
		{
			if (pressed)
				im = showLessDownImage;
			else if (active)
				im = showLessOverImage;
		}
		ctx.drawImageRect(im, bounds.x, bounds.y, SIZE.width, SIZE.height);
	}
}
