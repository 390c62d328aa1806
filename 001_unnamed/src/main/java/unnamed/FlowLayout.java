/*
 * Lays children out in rows separated by hGap and vGap, starting a new row when the next child
 * would not fit the measured block width. The private measure computes the block size either
 * wrapped against a width limit or as one row. preferredSize adds the container insets to it and
 * returns null for an empty container. layoutChildren measures against the inset bounds, shifts
 * the block by alignment, then places children in list order.
 */
package unnamed;

import java.util.List;

public final class FlowLayout extends Layout {
    /**
     * 1 centers the block and 2 right-aligns it; 0 and any other value keep it at the left edge.
     */
    private int alignment;

    private int hGap;

    private int vGap;

    private boolean wrap;

    private boolean alignVertically;

    public FlowLayout() {
        super();
        alignment = 0;
        hGap = 5;
        vGap = 5;
        wrap = true;
        alignVertically = false;
    }

    public FlowLayout(int alignment, int hGap, int vGap) {
        super();
        this.alignment = 0;
        this.hGap = 5;
        this.vGap = 5;
        wrap = true;
        alignVertically = false;
        this.alignment = alignment;
        this.hGap = hGap;
        this.vGap = vGap;
    }

    public FlowLayout(int alignment, int hGap, int vGap, boolean wrap) {
        this(alignment, hGap, vGap);
        this.wrap = wrap;
    }

    @Override
    public final void layoutChildren(GlCanvas canvas, List items) {
        if (this.container.getChildren().size() == 0) {
            return;
        }

        Bounds bounds = this.container.getBounds();
        BorderInsets insets;
        if ((insets = this.container.getInsets()) != null) {
            bounds = bounds.inset(insets);
        }

        // The width of the whole block, not of each row, drives alignment and the break test
        // below, so every row starts at the same x.
        Size measure = measure(new Size(bounds.width, bounds.height), canvas);

        int xPos = (bounds.x);
        if (this.alignment == 2) {
            xPos = bounds.getRight() - measure.width;
        } else if (this.alignment == 1) {
            xPos = bounds.getCenteredX(measure.width);
        }

        bounds.x = xPos;

        Size lineSize = new Size(0, 0);
        int yOfs = 0;

        Size previousSize = null;
        // Iterates the items argument, while the measured block and alignment were computed from
        // the container's children.
        for (int i = 0; i < items.size(); ++i) {
            Widget widget = (Widget) items.get(i);
            // Each child is measured once: the lookahead measurement of the next child is carried
            // over as previousSize.
            if (previousSize == null) {
                previousSize = widget.measure(null, canvas);
            }

            Size nextSize = null;
            int nextWidth = 0;

            if (i + 1 < items.size()) {
                Widget childAt = (Widget) items.get(i + 1);
                nextWidth = (nextSize = childAt.measure(null, canvas)).width;
            }

            Bounds allocation;
            (allocation = new Bounds()).x = bounds.x + lineSize.width;
            if (this.alignVertically) {
                // Vertical centering uses the full inset bounds, offset by the rows already
                // placed.
                allocation.y = bounds.getCenteredY(previousSize.height) + yOfs;
            } else {
                allocation.y = bounds.y + yOfs;
            }

            allocation.width = previousSize.width;
            allocation.height = previousSize.height;
            widget.setBoundsRect(allocation);
            widget.layout(canvas);
            // The break is decided after placing the current child: it happens when the current
            // child, a gap and the next child's width would exceed the block width; the last child
            // sees nextWidth 0. Example: block 100, hGap 5, widths 40, 40, 40: after the first, 0
            // + 40 + 5 + 40 = 85 fits; after the second, 45 + 40 + 5 + 40 = 130 breaks, so the
            // third starts a new row.
            if (this.wrap && lineSize.width + previousSize.width + this.hGap + nextWidth > measure.width) {
                yOfs += Math.max(lineSize.height, previousSize.height) + this.vGap;
                lineSize = new Size(0, previousSize.height);
            } else {
                lineSize.width += previousSize.width + this.hGap;
                lineSize.height = Math.max(lineSize.height, previousSize.height);
            }
            previousSize = nextSize;
        }
    }

    /**
     * With wrap and a limit, packs children greedily into lines no wider than limit.width and
     * returns the widest line and the summed line heights. Otherwise it returns all widths plus
     * gaps as one row, with the tallest height.
     */
    private Size measure(Size limit, GlCanvas canvas) {

        Size sum = new Size(0, 0);
        Size line = new Size(0, 0);
        int count = 0;
        int linesTaken = 0;
        List children = (this.container.getChildren());
        for (int i = 0; i < children.size(); ++i) {
            Size childMeasure = ((Widget) children.get(i)).measure(null, canvas);
            if (this.wrap && limit != null) {
                if (line.width + childMeasure.width + ((count > 0) ? this.hGap : 0) <= limit.width) {
                    line.width += childMeasure.width + ((count > 0) ? this.hGap : 0);
                    line.height = Math.max(line.height, childMeasure.height);
                    ++count;
                } else {
                    if (count > 0) {
                        sum.width = Math.max(sum.width, line.width);
                        // The vGap is added only once a line has been started by overflow.
                        // Example: limit 100, hGap 5, vGap 5, two 60x20 children: the first line
                        // adds 20, and the last child adds 20 + 5, giving 60x45.
                        sum.height += line.height + ((linesTaken > 0) ? this.vGap : 0);
                        count = 0;
                    }
                    line = new Size(childMeasure.width, childMeasure.height);
                    ++count;
                    ++linesTaken;
                }
                if (i == children.size() - 1) {
                    sum.width = Math.max(sum.width, line.width);
                    sum.height += line.height + ((linesTaken > 0) ? this.vGap : 0);
                }
            } else {
                sum.width += childMeasure.width + ((count++ > 0) ? this.hGap : 0);
                sum.height = Math.max(sum.height, childMeasure.height);
            }
        }
        return sum;
    }

    @Override
    public final Size preferredSize(Size limit, GlCanvas canvas) {
        if (this.container.getChildren().size() == 0) {
            return null;
        }

        Size measure = measure(limit, canvas);
        BorderInsets insets;
        if ((insets = this.container.getInsets()) != null) {
            return measure.addInsets(insets);
        }
        return measure;
    }

    /**
     * Turns vertical centering on only when wrap is off; this method never turns the flag off.
     */
    public final void setAlignVertically(boolean vertical) {
        if (!this.wrap) {
            this.alignVertically = true;
        }
    }
}
