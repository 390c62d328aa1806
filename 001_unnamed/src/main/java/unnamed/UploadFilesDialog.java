package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows files uploading progress dialog.
 */
public final class UploadFilesDialog extends ConfirmDialog {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Indicates whether some files are still queued for uploading.
     */
    Boolean canceling = false;

    /**
     * Indicates whether the user pressed the Cancel button.
     */
    public Boolean finished = false;

    /**
     * Represents the entries shown in the file list.
     */
    public List items;

    /**
     * For cancel uploading.
     */
    public Button2 cancelButton;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the UploadFilesDialog class
     */
    public UploadFilesDialog() {
        super("Uploading Files");

        UploadFilesDialog.this.items = new ArrayList();
        DeviceRowModel model = new DeviceRowModel(UploadFilesDialog.this.items);
        TreeList tree = new TreeList(model);
        tree.setHeaderVisible(false);
        tree.setRowSpacing(10);
        // Sorting is off, so the rows stay in the order of items.
        tree.setSortable(false);

        // Column ids are the field names that UploadEntry.getObject answers to.
        Column c = (Column) tree.addColumn(new Column("index", "No.", 30));
        byte b = (byte) 0;
        c.renderer = new ActionCellRenderer(this, b);
        c = (Column) tree.addColumn(new Column("fileName", "File Name", 300));
        b = (byte) 0;
        c.renderer = new ActionCellRenderer(this, b);
        c = (Column) tree.addColumn(new Column("message", "Upload Status", 288));
        b = (byte) 0;
        // Only the status column uses StatusCellRenderer, which draws the spinner and the message.
        c.renderer = new StatusCellRenderer(this, b);
        BagProps tr = (BagProps) this.addWrapped(tree);
        tr.stretch = 3;
        tr.priority = 3;

        ButtonPanel buttonPanel = new ButtonPanel();
        this.cancelButton = new Button2("Cancel", new UploadCancelListener(this));
        (UploadFilesDialog.this.cancelButton).setMargin(70);
        buttonPanel.addChildDefault(this.cancelButton);
        BagProps tableProps = (BagProps) this.addWrapped(buttonPanel);
        tableProps.stretch = 1;
        tableProps.priority = 1;
        tableProps.newRow = true;
    }

    /**
     * Loads the skin.
     */
    @Override
    protected final void loadSkin() {
        super.loadSkin();
        this.reloadSkin();
    }

    /**
     * Sets the status of an entry and recomputes whether any entry is still queued.
     * 
     * @param node      Entry to update.
     * @param status    Current upload status.
     * @param message   Status message.
     */
    public final void applyStatus(UploadEntry node, int status, String message) {

        // The entry is updated first, so the scan below sees its new status.
        node.setStatus(status, message);
        // canceling is recomputed from scratch on each update. It is true exactly when some entry,
        // including the one just changed, still has status 0. UploadCancelListener reads it to
        // decide whether to close.
        this.canceling = false;
        Boolean error = false;

        for (Object o : this.items) {
            UploadEntry e = (UploadEntry) o;
            if (e.status == 0) {
                this.canceling = true;
            }

            if ((e).status == 3) {
                error = true;
            }
        }

    }
    //#end_region Public Method

}
