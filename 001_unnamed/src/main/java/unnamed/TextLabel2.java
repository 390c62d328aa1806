/*
 * Draws one line of text in a colour and font, vertically centred in its bounds and placed left,
 * right or centre by the alignment field. measure reports the text size in the same font, treating
 * null text as empty.
 */
package unnamed;

public class TextLabel2 extends Widget{

    protected Color2 color = Color2.BLACK;
    protected int borderWidth = 2;

    /** placement of the text in the bounds: 2 right, 3 centered, otherwise left */
    private int alignment;

    public String text;

    public TextLabel2() {

    }

    public TextLabel2(final String text) {
        this.text = text;
    }

    @Override
    public Size measure(final Size hint,final GlCanvas display) {
        display.setFont(borderWidth);
        return  display.measureText(
                text == null ? "" : text);
    }

    @Override
    public void paint(final GlCanvas gr) {
        if (dirty)
            layout(gr);
        gr.setFont(borderWidth);
        gr.setColor(color);
        int x = bounds.x;
        if (alignment == 2 || alignment == 3) {
            int free = bounds.width - gr.measureWidth(text == null ? "" : text);
            // free is the space left beside the text. With width 100 and text 40 wide, centring
            // adds 30 to x and right alignment adds 60.
            x += alignment == 3 ? free / 2 : free;
        }
        gr.drawStringVCentered(text, x, bounds.y, bounds.height);
    }

    public final TextLabel2 setColor(final Color2 color) {
        this.color = color;
        return this;
    }

    public final String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public final void setAlignment(final int alignment) {
        this.alignment = alignment;
    }

    public final TextLabel2 setBorderWidth(final int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }
}
