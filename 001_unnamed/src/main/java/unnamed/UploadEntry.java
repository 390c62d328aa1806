package unnamed;

/**
 * Represents a single file row of the upload dialog.
 */
public final class UploadEntry extends Node2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents the row number of the file.
     */
    private int index;

    /**
     * Represents the file name of the file.
     */
    private String fileName;

    /**
     * Represents the uploaded status message.
     */
    String message;

    /**
     * Represents the uploaded current upload status.
     */
    int status;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the UploadEntry class.
     */
    public UploadEntry(UploadFilesDialog owner) {
    }

    /**
     * Initializes a new instance of the UploadEntry class.
     * 
     * @param i Row number of the file.
     * @param f Current uploading file name.
     */
    public UploadEntry(UploadFilesDialog owner, String f, int i) {
        this.fileName = f;
        this.index = i;
        // New rows start at status 0 with "Queued". applyStatus counts status 0 as still pending.
        this.setStatus(0, "Queued");
    }

    /**
     * Gets the item fields by specify the keys.
     * 
     * @param field Fields of the object.
     * @return      Item based on the specified field.
     */
    @Override
    public final Object getObject(String field) {
        // The field names match the column ids set in UploadFilesDialog, and any other name gives
        // null. The index is returned boxed.
        if (field.equals("index")) {
            return index;
        } else if (field.equals("fileName")) {
            return this.fileName;
        } else {
            return field.equals("message") ? this.message : null;
        }
    }

    /**
     * Sets the value and the message of the uploading status.
     *
     * @param c Current upload status.
     * @param m Status message.
     */
    public final void setStatus(int c, String m) {
        // Status codes used elsewhere: 0 is queued, 1 draws a spinner, 2 and 3 shade the row, and
        // 3 also counts as an error.
        this.status = c;
        this.message = m;
    }

    //#end_region Public Method

}
