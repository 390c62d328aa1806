package unnamed;

/**
 * Listens for "Above" button click in the insertion dialog.
 */
final class AboveListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Reference to the insertion dialog that owns this listener.
     */
    private InsertPositionDialog dialog;

    //#endregion

    /******************************************************************************/

    //#region -------------------- Constructors --------------------

    /**
     * Initializes a new instance of the AboveListener class.
     *
     * @param dialog Reference to the insertion dialog.
     */
    AboveListener(InsertPositionDialog dialog) {
        this.dialog = dialog;
    }

    //#endregion

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Sets the insertion result to 'Above' side.
     *
     * @param e The event triggered by the button click.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // Passes 1, the code InsertPositionDialog keeps in result for Above. BelowListener passes
        // 2, so the two values must stay distinct or the caller cannot tell the sides apart.
        this.dialog.chooseSide(1);
    }

    //#endregion

}
