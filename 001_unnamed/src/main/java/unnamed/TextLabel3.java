package unnamed;

/**
 * A non-selectable label that displays styled text
 */
public final class TextLabel3
        extends TextLabel2 {
    private int[] colorValues;

    public TextLabel3(String text, int[] colorValues) {
        this.text = text;
        this.colorValues = colorValues;
    }

    /**
     * Measures the styled text in this label's font.
     */
    @Override
    public final Size measure(Size hint, GlCanvas canvas) {
        // The inherited borderWidth is what selects the font here, in both measure and paint.
        canvas.setFont(borderWidth);
        return canvas.measureStyled(text, colorValues);
    }

    /**
     * Draws the styled text, vertically centered within the label's bounds.
     */
    @Override
    public final void paint(GlCanvas canvas) {
        if (dirty)
            layout(canvas);
        canvas.setFont(borderWidth);
        canvas.setColor(color);
        // Centers the font height in the bounds: a height of 30 with a font height of 14 gives a y
        // offset of 8.
        canvas.drawStyled(text,
                          bounds.x,
                          bounds.y + ((bounds.height - canvas.getFontHeight()) / 2),
                          colorValues);
    }
}
