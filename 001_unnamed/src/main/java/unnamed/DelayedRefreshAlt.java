/*
 * Behaves like DelayedRefresh: onAction requests focus for the owning RelocateDialog's location
 * field.
 */
package unnamed;

final class DelayedRefreshAlt implements Action {
    private RelocateDialog owner;

    DelayedRefreshAlt(RelocateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.locationField.requestFocus();
    }
}
