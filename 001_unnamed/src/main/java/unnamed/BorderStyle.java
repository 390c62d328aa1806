package unnamed;

/**
 * The outline drawn around a {@link StyledPanel}.
 */
public final class BorderStyle {

	public Color2 color = Color2.fromRgb(0xcccccc);

	public int width = 1;
}
