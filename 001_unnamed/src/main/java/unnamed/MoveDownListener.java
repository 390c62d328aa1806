package unnamed;

/**
 * Handles moving down of a panel record.
 */
final class MoveDownListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a layout slot item represented by current record. 
     */
    private LayoutSlot panelItem;

    /**
     * Represents a dialog for panels.
     */
    private PanelDockingSettings owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the MoveDownListener class.
     * 
     * @param owner     Panels dialog.
     * @param panelItem Layout slot item represented by current record. 
     */
    MoveDownListener(PanelDockingSettings owner, LayoutSlot panelItem) {
        this.owner = owner;
        this.panelItem = panelItem;
    }

    /**
     * Handles event that triggered by user when clicking the Down button to
     * move the record down by one step.
     * 
     * @param e Event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // false means down. move wraps, so the last slot goes to the top. The change stays in the
        // dialog's list until Apply saves it.
        PanelDockingSettings.move(this.owner, this.panelItem, false);
    }

    //#end_region Public Method

}
