package unnamed;

public class TextLabel2 extends Widget{

    protected Color2 color = Color2.BLACK;
    protected int borderWidth = 2;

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
        gr.drawStringVCentered(text, bounds.x, bounds.y, bounds.height);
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

    public final TextLabel2 setBorderWidth(final int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }
}
