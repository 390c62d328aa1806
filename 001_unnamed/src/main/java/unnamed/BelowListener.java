package unnamed;

/**
 * Listens for "Below" button click in the insertion dialog.
 */
final class BelowListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Reference to the insertion dialog that owns this listener.
     */
    private InsertPositionDialog dialog;

    //#end_region

    /******************************************************************************/

    //#region -------------------- Constructors --------------------
    
    /**
     * Initializes a new instance of the BelowListener class.
     *
     * @param dialog Reference to the insertion dialog.
     */
    BelowListener(InsertPositionDialog dialog) {
        this.dialog = dialog;
    }

    //#end_region

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Sets the insertion result to 'Below' side.
     *
     * @param e The event triggered by the button click.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        this.dialog.chooseSide(2);
    }

    //#end_region

}
