/*
 * A text label drawn twice, first in white shifted 2 right and 1 down, then in a near-black color
 * on top, so it shows a light offset copy behind it.
 */
package unnamed;

/**
 * Colored label widget
 */
public final class ColoredLabel extends TextLabel2 {

    public ColoredLabel() {
        color = darkColor;
    }

	public ColoredLabel(String text) {
		super(text);
        color = darkColor;
	}

    private Color2 textColor = Color2.WHITE;

    private static Color2 darkColor = new Color2(0.1f, 0.1f, 0.1f);


	@Override
	public final Size measure(Size maxSize, GlCanvas canvas) {
		// Size comes from canvas.measureSmall with the argument 5, not from the font set in paint.
		return canvas.measureSmall(text, 5);
	}

	@Override
	public final void paint(GlCanvas canvas) {
        
        int startx = bounds.x;
        // Centers the text vertically using the current font height, which is read before setFont
        // is called below.
        int endy = bounds.y + (bounds.height - canvas.getFontHeight()) / 2;

        canvas.setFont(borderWidth);
        
        canvas.setColor(textColor);
	    canvas.drawString(this.text, startx + 2, endy + 1);
        canvas.setColor(this.color);
		canvas.drawString(this.text, startx, endy);
	}

}
