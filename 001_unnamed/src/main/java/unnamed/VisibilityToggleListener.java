package unnamed;

/**
 * Handles changing visibility check box of a panel.
 */
final class VisibilityToggleListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a layout slot item represented by current record.
     */
    private LayoutSlot panelItem;

    /**
     * Represents a check box associated with the current record.
     */
    private Checkbox checkBox;

    /**
     * Represents a dialog for panels.
     */
    private PanelDockingSettings owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the VisibilityToggleListener class.
     * 
     * @param owner     Panels dialog.
     * @param panelItem Current record.
     * @param checkBox  Check box associated with current record.
     */
    VisibilityToggleListener(PanelDockingSettings owner, LayoutSlot panelItem, Checkbox checkBox) {
        this.owner = owner;
        this.panelItem = panelItem;
        this.checkBox = checkBox;
    }

    /**
     * Handles event that triggered by user when clicking the check box to
     * change the visibility of a panel.
     * 
     * @param e Event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // The new state is kept only in the slot. The setting is written only when Apply runs, and
        // Apply counts the enabled slots. The body is rebuilt, so every row gets fresh listeners.
        this.panelItem.enabled = this.checkBox.isChecked();
        this.owner.rebuildPanels();
    }
    
    //#end_region Public Method

}
