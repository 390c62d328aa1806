/*
 * Places a container's children left to right in one row, or, with wrap set, in several lines that
 * break when the next child would overflow the available width. layoutChildren works inside the
 * container bounds minus its insets and measures each child with no size limit; preferredSize uses
 * the same private measure and adds the insets. In the single-row case the whole row is aligned by
 * alignment and each child is centered vertically. The wrapped case runs two passes: the first
 * records each line's height, the second places children centered within their line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BoxLayout extends Layout {
    public boolean wrap;

    public int spacing;

    /**
     * Vertical gap between wrapped lines; fixed at 5 because no constructor or setter changes it.
     */
    private int lineSpacing;

    /**
     * 1 right-aligns the row and 2 centers it; 0 or any other value puts it at the left edge.
     * Defaults to 2.
     */
    public int alignment;

    public BoxLayout() {
        super();
        spacing = 5;
        lineSpacing = 5;
        alignment = 2;
        wrap = false;
    }

    public BoxLayout(int alignment) {
        super();
        spacing = 5;
        lineSpacing = 5;
        this.alignment = 2;
        wrap = false;
        this.alignment = alignment;
    }

    public BoxLayout(int alignment, int spacing) {
        super();
        this.spacing = 5;
        lineSpacing = 5;
        this.alignment = 2;
        wrap = false;
        this.alignment = alignment;
        this.spacing = spacing;
    }

    @Override
    public final void layoutChildren(GlCanvas canvas, List items) {

        Bounds bounds = container.getBounds();
        BorderInsets insets;
        if ((insets = container.getInsets()) != null) {
            bounds = bounds.inset(insets);
        }

        // Only the single-row path needs the total row size for alignment; wrapped lines always
        // start at the left edge, so measuring is skipped there.
        Size measure = (wrap) ? null : measure(null, canvas);

        int xPos;
        if (!wrap && alignment != 0) {
            if (alignment == 1) {
                xPos = bounds.getRight() - measure.width;
            } else if (alignment == 2) {
                xPos = bounds.getCenteredX(measure.width);
            } else {
                xPos = (bounds.x);
            }
        } else {
            xPos = bounds.x;
        }

        List children = container.getChildren();
        int availWidth = 0;
        int availHeight = 0;
        int yPos = bounds.y;
        if (wrap) {
            // First pass: each entry is the tallest child height on one line, so the second pass
            // can center children vertically within their line.
            List<Object> heightOfLine = new ArrayList<>();
            for (int i = 0; i != children.size(); ++i) {
                if (heightOfLine.size() == 0) {
                    heightOfLine.add(0);
                }

                int advance = 0;
                if (availWidth != 0) {
                    advance += spacing;
                }

                Widget widget;
                Size measure2 = (widget = (Widget) children.get(i)).measure(null, canvas);
                advance += measure2.width;
                // The first child on a line never breaks, even when wider than the bounds, so
                // every line holds at least one child. On a break the leading spacing is taken
                // back out of advance. Example: width 100, spacing 5, children 60 and 50: 60 + 55
                // = 115 > 100, so the 50-wide child starts a new line with advance 50.
                if (availWidth != 0 && availWidth + advance > bounds.width) {
                    heightOfLine.add(0);
                    xPos = bounds.x;
                    availWidth = 0;
                    availHeight = 0;
                    advance -= spacing;
                }
                availWidth += advance;
                availHeight = Math.max(availHeight, measure2.height);
                heightOfLine.set(heightOfLine.size() - 1, Integer.valueOf(availHeight));
            }

            int linesEncoutered;
            // The second pass repeats the same break decisions, so linesEncoutered indexes the
            // heights recorded in the first pass.
            availWidth = (linesEncoutered = 0);
            availHeight = 0;
            for (int i = 0; i != children.size(); ++i) {

                int xAdvance;
                int xAdditional;
                if (availWidth != 0) {
                    xAdvance = spacing;
                    xAdditional = spacing;
                } else {
                    xAdvance = 0;
                    xAdditional = 0;
                }
                Widget widget;
                Size measure2 = (widget = (Widget) children.get(i)).measure(null, canvas);
                xAdvance += measure2.width;
                if (availWidth != 0 && availWidth + xAdvance > bounds.width) {
                    yPos += availHeight + lineSpacing;
                    xPos = bounds.x;
                    availWidth = 0;
                    availHeight = 0;
                    xAdvance -= spacing;
                    xAdditional = 0;
                    ++linesEncoutered;
                }
                availWidth += xAdvance;
                availHeight = Math.max(availHeight, measure2.height);
                // The child is shifted down by half the gap between the line height and its own
                // height, e.g. a 30-tall line and a 20-tall child give an offset of 5.
                widget.setBoundsRect(new Bounds(xPos + xAdditional, yPos + (((Integer) heightOfLine
                        .get(linesEncoutered)).intValue() - measure2.height) / 2, measure2.width,
                        measure2.height));
                widget.layout(canvas);
                xPos += xAdvance;
            }

            return;
        }

        // Single row: children sit side by side with spacing between them, at their measured
        // widths, each centered vertically in the inset bounds.
        int i = 0;
        while (true) {
            if (i == children.size()) {
                return;
            }

            if (i != 0) {
                xPos += spacing;
            }

            Widget widget;
            Size measure2 = (widget = (Widget) children.get(i)).measure(null, canvas);
            widget.setBoundsRect(new Bounds(xPos, bounds.getCenteredY(measure2.height),
                    measure2.width, measure2.height));

            widget.layout(canvas);
            xPos += measure2.width;

            ++i;
        }
    }

    @Override
    public final Size preferredSize(Size available, GlCanvas canvas) {
        Size size = measure(available, canvas);
        BorderInsets insets;
        if ((insets = container.getInsets()) != null) {
            return size.addInsets(insets);
        }

        return size;
    }

    /**
     * Without an available size, or without wrap, this sums the widths plus spacing and takes the
     * tallest child. With both, it simulates wrapping against available.width: each finished line
     * adds its height plus lineSpacing, and the return adds the last line. Example: available 100,
     * spacing 5, children 60x20 and 50x30 give 60 wide and 20 + 5 + 30 = 55 tall.
     */
    private Size measure(Size available, GlCanvas canvas) {

        List children = (container.getChildren());
        int width = 0;
        int height = 0;
        int widthBuffer = 0;
        int heightBuffer = 0;
        for (int i = 0; i != children.size(); ++i) {
            if (available != null && wrap) {
                int advance = 0;
                if (widthBuffer != 0) {
                    advance += spacing;
                }

                Widget child;
                Size measure2 = (child = (Widget) children.get(i)).measure(null, canvas);
                advance += measure2.width;
                if (widthBuffer != 0 && widthBuffer + advance > available.width) {
                    height += heightBuffer + lineSpacing;
                    width = Math.max(width, widthBuffer);
                    widthBuffer = 0;
                    heightBuffer = 0;
                    advance -= spacing;
                }
                heightBuffer = Math.max(heightBuffer, measure2.height);
                widthBuffer += advance;
                width = Math.max(width, widthBuffer);
            } else {
                if (i != 0) {
                    width += spacing;
                }

                Widget widget;
                Size measure2 = (widget = (Widget) children.get(i)).measure(null, canvas);
                width += measure2.width;
                heightBuffer = Math.max(measure2.height, heightBuffer);
            }
        }
        return new Size(width, height + heightBuffer);
    }
}
