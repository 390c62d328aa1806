package unnamed;

public class StyledPanel extends Container
{
    private Color2 colour;
    private BorderInsets margin;

    public StyledPanel(final Color2 colour)
    {
        margin = null;
        StyledPanel.this.colour = colour;
    }

    public final void setColour(final Color2 colour)
    {
        StyledPanel.this.colour = colour;
    }

    public final void paint(final GlCanvas canvas)
    {
        canvas.setColor(colour);
        canvas.fillRectArea(bounds);
        super.paint(canvas);
    }

    public BorderInsets getInsets()
    {
        return margin;
    }

    public final void setMargin(final BorderInsets margin)
    {
        StyledPanel.this.margin = margin;
    }
}
