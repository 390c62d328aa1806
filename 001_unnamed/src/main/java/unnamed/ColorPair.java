package unnamed;

/**
 * A foreground and a background color.
 */
public final class ColorPair {

	public Color2 foreground;

	public Color2 background;

	public ColorPair(Color2 foreground, Color2 background) {
		this.foreground = foreground;
		this.background = background;
	}
}
