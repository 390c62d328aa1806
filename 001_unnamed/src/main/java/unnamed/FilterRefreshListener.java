package unnamed;

/**
 * Rebinds the owning filter when a group or rule is added, or when any node is removed. A removal
 * gives only an id, so its type cannot be checked.
 */
final class FilterRefreshListener extends EmptyListener
{
    private DeviceGroupFilter owner;
    
    FilterRefreshListener(DeviceGroupFilter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onNodeAdded(final Node2 node) {
        if (node instanceof DevicesGroup || node instanceof Rule) {
            this.owner.rebind();
        }
    }
    
    @Override
    public final void onNodeRemoved(final int n) {
        this.owner.rebind();
    }
}
