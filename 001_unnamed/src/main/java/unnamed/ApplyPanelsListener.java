package unnamed;

/**
 * Handles apply changes.
 */
final class ApplyPanelsListener implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents a dialog for panels.
     */
    private PanelDockingSettings owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the ApplyPanelsListener class.
     * 
     * @param owner Panels dialog.
     */
    ApplyPanelsListener(PanelDockingSettings owner) {
        this.owner = owner;
    }

    /**
     * Handles event that triggered by user when clicking the Apply button.
     * It splits the space evenly between the shown panels and stores the
     * layout setting.
     * 
     * @param e Event to be caught.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        int active = 0;
        for (Object o : this.owner.panels) {
            LayoutSlot i = (LayoutSlot) o;
            if (i.enabled) {
                active += 1;
            }
        }

        // With no panel shown there is nothing to share the space, and share below would be 1/0.
        // The user is told, and nothing is saved.
        if (active == 0) {
            Dialog.showMessage("Please, select at least one panel to be shown", "Error", this.owner, null);
            return;
        }

        float n = 1.0F;
        float share = 1.0F / (float) active;
        for (Object o : this.owner.panels) {
            LayoutSlot slot = (LayoutSlot) o;
            if (slot.enabled) {
                // When the last slot in the list is enabled, it takes the remainder n instead of
                // share, which absorbs float rounding. For three shown panels the first two get
                // 0.333... each and the last gets 1 minus twice that.
                if (slot == this.owner.panels.get(this.owner.panels.size() - 1)) {
                    slot.size = n;
                } else {
                    slot.size = share;
                }

                n -= share;
            }
        }

        // Saved under devp_s, the key PanelDockingSettings reads on load, together with the
        // ordered flag it decoded.
        String encoded = DevicePanelTabs.encodeLayout(this.owner.panels, this.owner.ordered);
        MainWindow.getInstance().putSetting("devp_s", encoded);
        MainWindow.getInstance().scheduleUpdate();
        MainWindow.getInstance().refreshDetail();
        this.owner.close();
    }

    //#end_region Public Method

}
