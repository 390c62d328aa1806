/*
 * A fixed-size button that paints one of three image paths, picked from its pressed and active
 * flags. setPlaying swaps all three paths between the play artwork set and the pause artwork set.
 * Both constructors start in the playing set. The second constructor also registers a change
 * listener, but only when the listener passed in is non-null.
 */
package unnamed;

public final class PlayButton extends Button2
{
	/**
	 * The size is static, so every instance shares one object, and measure hands back that same
	 * instance.
	 */
	private static Size buttonSize = new Size(26, 45);
	private String pauseUpImage;
	private String playUpImage;
	private String playOverImage;

	public PlayButton()
	{
		pauseUpImage = "artwork/ubntnew_charts_play_up.png";
		playUpImage = "artwork/ubntnew_charts_play_over.png";
		playOverImage = "artwork/ubntnew_charts_play_up.png";
		setPlaying(true);
	}

	public PlayButton(EventListener2 listener)
	{
		pauseUpImage = "artwork/ubntnew_charts_play_up.png";
		playUpImage = "artwork/ubntnew_charts_play_over.png";
		playOverImage = "artwork/ubntnew_charts_play_up.png";
		setPlaying(true);
		if (listener != null)
			addChangeListener(listener);
	}

	@Override
	public final Size measure(Size in, GlCanvas gg)
	{
		// The constraints are ignored, so the button never shrinks or stretches during layout.
		return buttonSize;
	}

	@Override
	public final void paint(GlCanvas gc)
	{
		gc.setColor(Color2.WHITE);
		String currImg = pauseUpImage;
		// Pressed takes precedence over active; with neither flag set the base image is drawn.
		if (pressed)
			currImg = playOverImage;
		else
		if (active)
			currImg = playUpImage;
		// The image is always stretched to 26 by 45 px from the bounds origin, whatever the bounds
		// size.
		gc.drawImageRect(currImg, bounds.x, bounds.y, buttonSize.width, buttonSize.height);
	}

	public final void setPlaying(boolean playing)
	{
		Boolean.valueOf(playing);
		if (playing)
		{
			pauseUpImage = "artwork/ubntnew_charts_play_up.png";
			playUpImage = "artwork/ubntnew_charts_play_over.png";
			playOverImage = "artwork/ubntnew_charts_play_up.png";
		}
		else
		{
			pauseUpImage = "artwork/ubntnew_charts_pause_up.png";
			playUpImage = "artwork/ubntnew_charts_pause_over.png";
			playOverImage = "artwork/ubntnew_charts_pause_up.png";
		}
	}
}
