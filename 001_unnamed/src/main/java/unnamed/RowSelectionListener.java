/*
 * When a search result row changes in the relocate dialog, shows " to: " plus its display name and
 * lays the dialog out again; rows must be NamedLocation.
 */
package unnamed;

final class RowSelectionListener
        extends NodeListenerAdapter {

    private RelocateDialog dialog;

    RowSelectionListener(RelocateDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onNodeChanged(TreeList tree,
        Object data) {
        NamedLocation loc = (NamedLocation) data;
        dialog.messageLabel.setText(
                " to: " + loc.displayName);
        dialog.invalidateLayout();
    }
}
