/*
 * Holds the placement settings that GridLayout reads for one widget and partly fills in: grid
 * cell, column span, insets, alignment, stretch and priority, plus a preferred size and optional
 * size overrides. Fields left at -1 mean "not given" and are replaced during grid computation, and
 * toString renders the settings as readable names.
 */
package unnamed;

public final class BagProps {
    public int anchor;

    public int priority;

    /**
     * GridLayout.computeGrid writes this from the widget's measured size or overrides and reads it
     * back when it places the widget; it is null until the first grid pass.
     */
    Size prefSize;

    public int stretch;

    /**
     * Number of columns the cell covers; values above 1 go into GridLayout's separate span-width
     * bookkeeping instead of a single column width.
     */
    public int spanX = 1;

    /**
     * -1 asks GridLayout for the next free column (for gridY, the current row); computeGrid
     * overwrites these fields in place, so after one pass they hold concrete indices.
     */
    public int gridX = -1;

    public int gridY = -1;

    /**
     * -1 means the layout's padding is used for that side; any other value, including 0, is kept
     * as given.
     */
    public int insetTop = -1;

    public int insetBottom = -1;

    public int insetLeft = -1;

    public int insetRight = -1;

    /**
     * Like expand, this moves the cell to a new row unless it is the first cell at column 0, row
     * 0.
     */
    public boolean newRow;

    /** placement in the cell across / down: 1 start, 2 center, 3 fill (the column / row takes the extra space) */
    public int alignX;

    public int alignY;

    /** the cell starts a row of its own and takes the height left over */
    public boolean expand;

    /**
     * Null keeps the measured size; when set, only that dimension is replaced, e.g. an override
     * width of 80 on a measured 30x20 gives 80x20.
     */
    Integer overriddenWidth;

    Integer overriddenHeight;

    /**
     * Returns this so calls can be chained.
     */
    public final BagProps setOverriddenWidth(int width) {
        this.overriddenWidth = width;
        return this;
    }

    public final BagProps setOverriddenHeight(int height) {
        this.overriddenHeight = height;
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("BagProps [isNewRow=")
                .append(this.newRow)
                .append(", stretch=");

        // Stretch 1 is horizontal, 2 vertical and 3 both, matching how GridLayout reads the value.
        switch (this.stretch) {
        case 1:
            buf.append("xStretch");
            break;

        case 2:
            buf.append("yStretch");
            break;

        case 3:
            buf.append("xyStretch");
            break;

        default:
            buf.append("none");
        }

        buf.append(", fill=");

        // The fill label comes from the same stretch value, so it always mirrors the stretch
        // label.
        switch (this.stretch) {
        case 1:
            buf.append("xFill");
            break;

        case 2:
            buf.append("yFill");
            break;

        case 3:
            buf.append("xyFill");
            break;

        default:
            buf.append("none");
        }

        buf.append(", anchor=");

        // GridLayout treats anchors 1, 5 and 7 as right-side, 2, 6 and 8 as left, 3, 5 and 6 as
        // top, and 4, 7 and 8 as bottom, which matches these names.
        switch (this.anchor) {
        case 0:
            buf.append("center");
            break;

        case 1:
            buf.append("east");
            break;

        case 2:
            buf.append("west");
            break;

        case 3:
            buf.append("north");
            break;

        case 4:
            buf.append("south");
            break;

        case 5:
            buf.append("northEast");
            break;

        case 6:
            buf.append("northWest");
            break;

        case 7:
            buf.append("southEast");
            break;

        case 8:
            buf.append("southWest");
            break;

        default:
            buf.append("UNKNOWN");
            break;
        }

        buf.append(", spanx=")
                .append(this.spanX)
                .append(", ipadx=")
                .append(0)
                .append(", ipady=")
                .append(0)
                .append(", gridx=")
                .append(this.gridX)
                .append(", gridy=")
                .append(this.gridY)
                .append(", insets[")
                .append(this.insetTop)
                .append(", ")
                .append(this.insetBottom)
                .append(", ")
                .append(this.insetLeft)
                .append(", ")
                .append(this.insetRight)
                .append("], prefSize=")
                .append(this.prefSize)
                .append(", overridenWidth=")
                .append(this.overriddenWidth)
                .append(", overridenHeight=")
                .append(this.overriddenHeight)
                .append("]");

        return buf.toString();
    }
}
