package unnamed;

/**
 * Handles cancel listener of the uploading.
 */
final class UploadCancelListener implements EventListener2 {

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
     * Initializes a new instance of the UploadCancelListener class.
     * 
     * @param owner Upload file dialog.
     */
    UploadCancelListener(UploadFilesDialog owner) {
        this.owner = owner;
    }

    /**
     * Marks the cancel request when user clicks the Cancel button; closes the
     * dialog unless files are still queued, in which case the button is
     * disabled and shows "Canceling...".
     * 
     * @param e Event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // Set before the branch, so the request is recorded even when the dialog stays open.
        this.owner.finished = true;
        // canceling is true while any entry has status 0, and then the dialog stays open with the
        // button disabled. e.source is cast to Button2, so this listener must be attached only to
        // a button.
        if (this.owner.canceling) {
            Button2 b = (Button2) e.source;
            b.setLabel("Canceling...");
            b.setDisabled(true);
        } else {
            this.owner.close();
        }

    }

    //#end_region Public Method

}
