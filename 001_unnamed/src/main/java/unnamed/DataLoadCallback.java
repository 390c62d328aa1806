package unnamed;

/**
 * Stores the changed node and rebuilds the tool bar and property panel.
 */
final class DataLoadCallback extends NodeListenerAdapter {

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
     * Initializes a new instance of the DataLoadCallback class.
     */
    DataLoadCallback(TrackingPathsPanel owner) {
        this.owner = owner;
    }

    /**
     * Stores the node and rebuilds the tool bar and property panel.
     */
    @Override
    public final void onNodeChanged(TreeList tree, Object node) {
        // The node goes into a static field, so every TrackingPathsPanel shares it. It is set
        // before the rebuild calls, so anything they read from it is already the new node.
        TrackingPathsPanel.copiedNode = (Node2) node;
        this.owner.buildToolbar();
        this.owner.updatePropertyPanel();
    }

    //#end_region Public Method

}
