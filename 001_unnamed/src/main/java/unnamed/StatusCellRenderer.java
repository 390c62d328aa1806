package unnamed;

/**
 * Renders the status cell of the upload list, with a background colour for
 * entries whose status is 2 or 3 and a spinner for entries with status 1.
 */
final class StatusCellRenderer implements Renderer {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a dialog for upload files.
     */
    private UploadFilesDialog owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the StatusCellRenderer class.
     * 
     * @param owner Upload file dialog.
     */
    private StatusCellRenderer(UploadFilesDialog owner) {
        this.owner = owner;
    }

    /**
     * Renders the basic cell content using the specified parameters.
     * 
     * @param n     Row node.
     * @param c     Column of node.
     * @param table Tree to which node belongs.
     * @param d     Rendering surface.
     * @param x     X coordinate of the cell to be rendered.
     * @param y     Y coordinate of the cell to be rendered.
     */
    @Override
    public final void draw(TreeRow n, Column c, TreeList table, GlCanvas d, int x, int y) {
        UploadEntry node = (UploadEntry) n.node;
        Bounds bounds = new Bounds(x, y, c.width, table.getRowHeight());
        // Same fill colours as ActionCellRenderer, so rows with status 2 and 3 shade across all
        // columns.
        if (node.status == 3 || node.status == 2) {
            if (node.status == 3) {
                d.setColor(Color2.fromRgb(16573925));
            } else if (node.status == 2) {
                d.setColor(Color2.fromRgb(15072490));
            }

            d.fillRectArea(bounds);
        }

        // Status 1 draws a spinner image, centred vertically, before the message.
        if (node.status == 1) {
            String path = "artwork/spinner_12-14-14_sprite.png";
            Size size = (Size) TextureCache.getSize("artwork/spinner_12-14-14_sprite.png");
            int spinnerIndentAdjustment = x + table.getIndentValue();
            d.drawImageInRect(path, new Bounds(spinnerIndentAdjustment, bounds.getCenteredY(size.height), size.width, size.height));
            // x moves past the spinner, and the indent is added again below, so the indent falls
            // on both sides of the image. With indent 4 and width 14 the text starts at x + 22.
            x = spinnerIndentAdjustment + size.width;
        }

        d.setColor(Color2.BLACK);
        d.setColor(table.getTextColor());
        // The message is read directly from the entry, not through getCellText as in
        // ActionCellRenderer.
        String text2 = node.message;
        x += table.getIndentValue();
        d.drawStringVCentered(text2, x, y, bounds.height);
    }

    /**
     * Handles the mouse or keyboard events.
     * 
     * @param e     Event that parent tree was fired.
     * @param n     Row node.
     * @param c     Column of node.
     * @return      Always false.
     */
    @Override
    public final boolean handleEvent(EventBase e, TreeRow n, Column c) {
        return false;
    }

    /**
     * Returns whether the cell is editable.
     * 
     * @param n Row node.
     * @return  Value indicating whether the cell is editable.
     */
    @Override
    public final boolean accepts(TreeRow n) {
        return false;
    }

    /**
     * The one-argument constructor is private, so UploadFilesDialog has to call this one.
     */
    StatusCellRenderer(UploadFilesDialog owner, byte flag) {
        this(owner);
    }

    //#end_region Public Method

}
