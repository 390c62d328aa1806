package unnamed;

/**
 * Renders a plain text cell of the upload list, with a background colour
 * for entries whose status is 2 or 3.
 */
final class ActionCellRenderer implements Renderer {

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
     * Initializes a new instance of the ActionCellRenderer class.
     * 
     * @param owner Upload file dialog.
     */
    private ActionCellRenderer(UploadFilesDialog owner) {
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
        UploadEntry l = (UploadEntry) n.node;
        Bounds bounds = new Bounds(x, y, c.width, (table).getRowHeight());
        // Only rows with status 2 or 3 get a background fill. Other statuses draw text on the
        // tree's own background. StatusCellRenderer uses the same two colours, so a row shades
        // evenly across its columns.
        if (l.status == 3 || l.status == 2) {
            if (l.status == 3) {
                d.setColor(Color2.fromRgb(16573925));
            } else if (l.status == 2) {
                d.setColor(Color2.fromRgb(15072490));
            }

            d.fillRectArea(bounds);
        }

        d.setColor(Color2.BLACK);
        d.setColor((table).getTextColor());
        String i = (table).getCellText(n, c);
        // The indent shifts only the text. The fill above already covered the whole cell from the
        // original x.
        x += (table).getIndentValue();
        d.drawStringVCentered(i, x, y, bounds.height);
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
    ActionCellRenderer(UploadFilesDialog owner, byte flag) {
        this(owner);
    }

    //#end_region Public Method

}
