/*
 * Text field whose measured width is the text width plus 2, raised to at least 20, plus 3: text 10
 * wide gives 23, text 30 wide gives 35. Each change invalidates the parent layout so that width is
 * recomputed.
 */
package unnamed;

public final class MinWidthBox extends TextField
{
    private int minWidth = 20;

    public MinWidthBox()
    {
    }

    public MinWidthBox(final String text)
    {
        super(text);
    }

    @Override
    public final Size measure(final Size p, final GlCanvas bk)
    {
        this.scrollOffset = 0;
        final Size out = this.computeSize(bk);
        final Size size = out;
        size.width += 2;
        out.width = Math.max(this.minWidth, out.width) + 3;
        return out;
    }

    @Override
    protected final void fireChange()
    {
        this.parent.invalidateLayout();
        this.scrollOffset = 0;
        this.glyphOffsets = null;
        super.fireChange();
    }
}
