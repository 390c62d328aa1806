/*
 * A container that paints a solid background colour, then its children, then an optional outline
 * border on top of them, and reports a settable margin as its insets.
 */
package unnamed;

public class StyledPanel extends Container
{
    private Color2 colour;
    private BorderInsets margin;
    private BorderStyle border;

    public StyledPanel(final Color2 colour)
    {
        // A null margin makes getInsets report no insets, the same as the Container default.
        margin = null;
        StyledPanel.this.colour = colour;
        setLayout(new FillLayout()); // children placed by a Constraint (MassConfigPanel's titles) are laid out
    }

    public final void setColour(final Color2 colour)
    {
        StyledPanel.this.colour = colour;
    }

    public final void paint(final GlCanvas canvas)
    {
        canvas.setColor(colour);
        // The background is filled before super.paint, so children draw over it.
        canvas.fillRectArea(bounds);
        super.paint(canvas);
        // The border is drawn after the children, so it stays visible over any child that reaches
        // the edge.
        if (border != null)
        {
            canvas.setColor(border.color);
            canvas.setLineWidth(border.width);
            canvas.outlineRect(bounds);
            // The line width is reset to 1 after the border so later drawing is not affected; this
            // assumes 1 is the width other widgets expect.
            canvas.setLineWidth(1);
        }
    }

    public BorderInsets getInsets()
    {
        return margin;
    }

    public final void setBorder(final BorderStyle border)
    {
        StyledPanel.this.border = border;
    }

    public final void setMargin(final BorderInsets margin)
    {
        StyledPanel.this.margin = margin;
    }
}
