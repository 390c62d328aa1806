/*
 * Action whose onAction only requests focus for the owning RelocateDialog's location field.
 */
package unnamed;

final class DelayedRefresh implements Action {
    private RelocateDialog owner;

    DelayedRefresh(RelocateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.locationField.requestFocus();
    }
}
