/*
 * Arranges a container's child widgets in a grid of columns and rows. computeGrid runs at the
 * start of both preferredSize and layoutChildren. It gives each child a cell, measures it, and
 * records the widest width per column and the tallest height per row, along with the column and
 * row that absorb leftover space. preferredSize adds those tracks to the combined insets.
 * layoutChildren stretches the expand column and row to the container bounds, then walks the
 * children in list order and places each one in its cell by stretch, alignment or anchor.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class GridLayout extends Layout {

    /**
     * Outer spacing around the whole grid, added on top of any insets the container reports.
     */
    private BorderInsets margin;

    /**
     * Default per-side cell insets, copied into any BagProps side still set to -1.
     */
    private BorderInsets padding;

    /**
     * The margin plus the container insets, rebuilt on each computeGrid call.
     */
    private BorderInsets effectiveInsets;

    /**
     * Column that gets the leftover width in layoutChildren, or -1 for none; when several children
     * ask for it, the last one in list order wins.
     */
    private int expandColumn;

    private int expandRow;

    private int[] columnWidths;

    private int[] rowHeights;

    /**
     * Indexed by a spanning child's first column; holds the widest such child starting there,
     * insets included.
     */
    private int[] spanWidths;

    /**
     * Runs three passes: assign cells, measure, then widen columns for spans. The chosen gridX,
     * gridY and insets are written back into each BagProps, so later calls keep those cells and
     * later padding changes no longer reach them.
     */
    private void computeGrid(List widgets, GlCanvas canvas) {

        effectiveInsets = new BorderInsets(margin);
        BorderInsets insets;
        if ((insets = container.getInsets()) != null) {
            effectiveInsets = new BorderInsets(effectiveInsets.top
                    + insets.top, effectiveInsets.left + insets.left, effectiveInsets.bottom
                    + insets.bottom, effectiveInsets.right + insets.right);
        }

        int nextGridX = 0;
        int nextGridY = 0;
        int maxGridX = 0;

        Iterator i = widgets.iterator();
        while (i.hasNext()) {

            Widget widget = (Widget) i.next();
            BagProps props;
            if ((props = (BagProps) widget.getLayoutData()) == null) {
                log("ooops");
            }

            if (props.gridY < 0) {
                // An auto-placed child flagged newRow or expand starts a fresh row, unless nothing
                // has been placed yet, so row 0 is never left empty.
                if ((props.newRow || props.expand) && ((nextGridX != 0) || (nextGridY != 0))) {
                    ++nextGridY;
                    nextGridX = 0;
                }
                props.gridY = nextGridY;
            } else {
                // An explicit row moves the cursor, so the auto-placed children that follow
                // continue on that row.
                nextGridY = props.gridY;
            }

            if (props.gridX < 0) {
                props.gridX = nextGridX;
            } else {
                nextGridX = props.gridX;
            }

            if (props.insetLeft == -1) {
                props.insetLeft = padding.left;
            }

            if (props.insetRight == -1) {
                props.insetRight = padding.right;
            }

            if (props.insetTop == -1) {
                props.insetTop = padding.top;
            }

            if (props.insetBottom == -1) {
                props.insetBottom = padding.bottom;
            }

            // A span of 0 or 1 counts as one column here. Example: gridX 2 with spanX 3 covers
            // columns 2 to 4, so maxGridX becomes at least 4.
            maxGridX = Math.max(maxGridX, props.gridX + Math.max(props.spanX, 1) - 1);
            nextGridX += props.spanX;
        }

        columnWidths = new int[maxGridX + 1];
        spanWidths = new int[maxGridX + 1];
        // The row count comes from the row cursor left by the last child.
        rowHeights = new int[nextGridY + 1];

        expandColumn = -1;
        expandRow = -1;

        Size maxMeasure = null;
        // With useParentBounds set and container bounds present, children are measured against
        // that area minus effectiveInsets; otherwise measure receives null.
        if (useParentBounds && container.getBounds() != null) {
            Bounds bounds = container.getBounds().inset(effectiveInsets);

            maxMeasure = new Size(bounds.width, bounds.height);
        }

        i = widgets.iterator();
        while (i.hasNext()) {

            Widget widget = (Widget) i.next();

            BagProps props = (BagProps) widget.getLayoutData();
            Size size = widget.measure(maxMeasure, canvas);

            // Each override replaces only its own axis; a missing measurement first falls back to
            // 10 by 10.
            if ((props.overriddenWidth != null) || (props.overriddenHeight != null)) {

                if (size == null) {
                    size = new Size(10, 10);
                }

                size = new Size((props.overriddenWidth != null)
                        ? props.overriddenWidth
                        : size.width, (props.overriddenHeight != null)
                                ? props.overriddenHeight
                                : size.height);
            }

            if (size == null) {
                size = new Size(10, 10);
            }

            props.prefSize = size;

            int width = props.prefSize.width + props.insetLeft + props.insetRight;
            int height = props.prefSize.height + props.insetTop + props.insetBottom;

            // Spanning children leave columnWidths alone here; the third pass fits them.
            if (props.spanX <= 1) {
                columnWidths[props.gridX] = Math.max(columnWidths[props.gridX], width);
            } else {
                spanWidths[props.gridX] = Math.max(spanWidths[props.gridX], width);
            }

            rowHeights[props.gridY] = Math.max(rowHeights[props.gridY], height);
            // Case 3 falls through to case 2, so priority 3 marks both the column and the row for
            // expansion, 2 marks only the row and 1 only the column.
            switch (props.priority) {
            case 3:
                expandColumn = props.gridX;

            case 2:
                expandRow = props.gridY;
                break;

            case 1:
                expandColumn = props.gridX;
                break;
            }
            if (props.expand || props.alignY == 3) {
                expandRow = props.gridY;
            }
            if (props.expand || props.alignX == 3) {
                expandColumn = props.gridX;
            }
        }

        i = widgets.iterator();
        while (i.hasNext()) {
            Widget widget = (Widget) i.next();
            BagProps props = (BagProps) widget.getLayoutData();
            // Example: columns of 30 and 40 and a two-column child needing 100. The span sums to
            // 70, so the last spanned column grows by 30, to 70.
            if ((spanWidths[props.gridX] > 0) && (props.spanX > 1)) {
                int start = props.gridX;
                int end = props.gridX + props.spanX;

                int gridX = 0;
                for (int j = start; j != end; ++j) {
                    gridX += columnWidths[j];
                }

                int spanWidth = gridX;
                if (spanWidths[props.gridX] > spanWidth) {
                    int add = spanWidths[props.gridX] - spanWidth;
                    columnWidths[props.gridX + props.spanX - 1] += add;
                }
            }
        }
    }

    public boolean useParentBounds;

    public GridLayout() {
        super();
        margin = new BorderInsets(0, 0, 0, 0);
        padding = new BorderInsets(0, 0, 0, 0);
    }

    public GridLayout(BorderInsets margin, BorderInsets padding) {
        super();
        this.margin = new BorderInsets(0, 0, 0, 0);
        this.padding = new BorderInsets(0, 0, 0, 0);
        this.margin = margin;
        this.padding = padding;
    }

    /**
     * Returns the sum of all column widths and all row heights plus effectiveInsets; available is
     * not read. Example: columns 50 and 70, rows 20 and 30, and 5 on each side give 130 by 60.
     */
    @Override
    public final Size preferredSize(Size available, GlCanvas canvas) {
        computeGrid(this.container.getChildren(), canvas);

        int width = 0;
        int[] columnWidths = this.columnWidths;
        for (int j = 0, length = columnWidths.length; j < length; ++j) {
            int columnWidth = columnWidths[j];
            width += columnWidth;
        }

        int height = 0;

        int[] rowHeights = this.rowHeights;
        for (int k = 0, length = rowHeights.length; k < length; ++k) {
            int rowHeight = rowHeights[k];
            height += rowHeight;
        }
        Size size = new Size((effectiveInsets).getHorizontal() + width, (effectiveInsets)
                .getVertical() + height);
        return size;
    }

    /**
     * The container must have bounds, because the expansion and placement steps read them.
     */
    @Override
    public final void layoutChildren(GlCanvas canvas, List widgets) {
        computeGrid(widgets, canvas);

        int width = 0;
        int[] columnWidths = this.columnWidths;
        for (int j = 0, length = columnWidths.length; j < length; ++j) {
            int columnWidth = columnWidths[j];
            width += columnWidth;
        }

        int height = 0;
        int[] rowHeights = this.rowHeights;
        for (int k = 0, length = rowHeights.length; k < length; ++k) {
            int rowHeight = rowHeights[k];
            height += rowHeight;
        }

        Bounds bounds;
        if ((bounds = container.getBounds()) == null) {
            log("oooops");
        }

        // The expand column takes all the remaining width, which is negative and shrinks the
        // column when the container is smaller than the grid. Example: bounds width 300,
        // horizontal insets 20 and columns summing to 200 add 80.
        if (expandColumn != -1) {
            columnWidths[expandColumn] += bounds.width
                    - (effectiveInsets).getHorizontal() - width;
        }

        if (expandRow != -1) {
            rowHeights[expandRow] += bounds.height
                    - (effectiveInsets).getVertical() - height;
        }

        if (bounds == null) {
            log("ooops");
        }

        // x advances by each child's span width in list order and is never recomputed from gridX,
        // so cells line up only when children come row by row and fill columns left to right.
        int x = bounds.x + (effectiveInsets).left;
        int y = bounds.y + (effectiveInsets).top;
        int row = 0; // the row y stands at
        Iterator i = widgets.iterator();
        while (i.hasNext()) {

            Widget widget = (Widget) i.next();
            BagProps props = (BagProps) widget.getLayoutData();
            // Moves y down past every row before this child's row, including rows not closed by a
            // last-column child, and returns x to the left edge.
            for (; row < props.gridY; row++) {
                y += this.rowHeights[row];
                x = bounds.x + (effectiveInsets).left;
            }
            int fixedHeight = this.rowHeights[props.gridY];
            int spanWidth = 0;
            for (int l = 0; l != props.spanX; ++l) {
                spanWidth += columnWidths[props.gridX + l];
            }
            int availableWidth = spanWidth;
            int availableY = fixedHeight;
            int x2 = availableWidth;
            int y2 = y;
            int x3 = x;
            Widget widget2 = widget;
            props = (BagProps) widget.getLayoutData();
            int w = props.prefSize.width;
            int h = props.prefSize.height;
            int childX;
            // Stretch 1 or 3, or alignX 3, fills the span width minus the left and right insets.
            if (props.stretch == 1 || props.stretch == 3 || props.alignX == 3) {
                childX = x3 + props.insetLeft;
                w = x2 - (props.insetLeft + props.insetRight);
            } else {
                // alignX 1 maps to case 2, the left edge plus insetLeft; alignX 2 maps to the
                // centred default; otherwise anchor decides. Centring ignores the insets: in a 100
                // wide cell, a 40 wide child lands 30 in.
                switch (props.alignX == 1 ? 2 : props.alignX == 2 ? 0 : props.anchor) {
                case 1:
                case 5:
                case 7:
                    childX = x3 + x2 - (w + props.insetRight);
                    break;
                case 2:
                case 6:
                case 8:
                    childX = x3 + props.insetLeft;
                    break;
                default:
                    childX = x3 + (x2 - w) / 2;
                    break;
                }
            }

            int childY;
            if (props.stretch == 2 || props.stretch == 3 || props.alignY == 3) {
                childY = y2 + props.insetTop;
                h = availableY - (props.insetTop + props.insetBottom);
            } else {
                // alignY 1 maps to the top case and alignY 2 to centred; otherwise anchor picks
                // top, bottom or centre.
                switch (props.alignY == 1 ? 3 : props.alignY == 2 ? 0 : props.anchor) {
                case 3:
                case 5:
                case 6:
                    childY = y2 + props.insetTop;
                    break;
                case 4:
                case 7:
                case 8:
                    childY = y2 + availableY - (h + props.insetBottom);
                    break;
                default:
                    childY = y2 + (availableY - h) / 2;
                    break;
                }
            }
            widget2.setBoundsRect(new Bounds(childX, childY, w, h));
            widget2.layout(canvas);
            x += availableWidth;
            // A child ending at the last column closes its row: y moves down by that row's height,
            // and row advances so the skip loop does not add that height again.
            if (props.gridX + props.spanX == this.columnWidths.length) {
                y += this.rowHeights[props.gridY];
                x = bounds.x + (effectiveInsets).left;
                row = props.gridY + 1;
            }
        }
    }
}
