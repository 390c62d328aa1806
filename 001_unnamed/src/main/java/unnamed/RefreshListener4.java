package unnamed;

/**
 * Triggers a refresh of the tracking paths panel.
 */
final class RefreshListener4 implements EventListener2 {

    /******************************************************************************/

    //#region -------------------- Fields --------------------

    /**
     * Represents the Tracking panel.
     */
    private TrackingPathsPanel owner;

    //#end_region Fields

    /******************************************************************************/

    //#region -------------------- Public Method --------------------

    /**
     * Initializes a new instance of the RefreshListener4 class.
     */
    RefreshListener4(TrackingPathsPanel owner) {
        this.owner = owner;
    }

    /**
     * Refreshes the owner panel when the event fires.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // applyChanges is static and takes the panel explicitly. The event is not read.
        TrackingPathsPanel.applyChanges(this.owner);
    }

    //#end_region Public Method

}
