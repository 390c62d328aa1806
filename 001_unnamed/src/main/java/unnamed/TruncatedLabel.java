/*
 * Draws a label cut to a width limit with a trailing ellipsis, measuring with the canvas font; a
 * maxWidth of -1 means the limit is the laid-out width.
 */
package unnamed;

public final class TruncatedLabel extends TextLabel2 {
    private int maxWidth;
    private String truncated;

    public TruncatedLabel(String text) {
        super(text);
        this.maxWidth = -1;
    }

    /**
     * borderWidth is the value paint and layout pass to setFont.
     */
    public TruncatedLabel(String text, int borderWidth, int maxWidth) {
        super(text);
        this.maxWidth = -1;
        this.borderWidth = borderWidth;
        this.maxWidth = maxWidth;
    }

    public final Size measure(Size size, GlCanvas canvas) {
        size = super.measure(size, canvas);
        if(this.maxWidth == -1) {
            return size;
        } else {
            // Caps only the reported width; the height is unchanged.
            return size.width > this.maxWidth? new Size(this.maxWidth, size.height): size;
        }
    }

    public final void paint(GlCanvas canvas) {
        if(this.dirty) {
            this.layout(canvas);
        }

        canvas.setFont(this.borderWidth);
        canvas.setColor(this.color);
        canvas.drawStringVCentered(this.truncated, this.bounds.x, this.bounds.y, this.bounds.height);
    }

    public final void layout(GlCanvas canvas) {
        this.dirty = false;
        canvas.setFont(this.borderWidth);
        int length = this.text.length();
        int maxWidthPixels = this.maxWidth == -1? this.bounds.width: this.maxWidth;
        int maxWidthAllowedMinus10 = maxWidthPixels - 10;

        // Shorten the text until it fits, leaving room for the ellipsis once it has been cut.
        for(; length >= 0; --length) {
            int width = canvas.measureWidth(this.text.substring(0, length));
            // The full text fits when it is narrower than the limit, but a shortened prefix must
            // fit 10 pixels less. E.g. with limit 100 and full text 120 wide, a prefix 88 wide
            // stops the loop since 88 < 90.
            if(length == this.text.length() && width < maxWidthPixels || width < maxWidthAllowedMinus10) {
                break;
            }
        }

        if(length == this.text.length()) {
            this.truncated = this.text;
            return;
        }

        // length is -1 when even the empty prefix is too wide, which gives just the ellipsis.
        if(length >= 0) {
            this.truncated = this.text.substring(0, length);
        } else {
            this.truncated = "";
        }

        this.truncated += "...";
    }

    public final void setText(String text) {
        super.setText(text);
        // Drops the cached shortened text and invalidates the layout so that it is recomputed.
        this.truncated = null;
        this.invalidateLayout();
    }
}
