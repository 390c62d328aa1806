/*
 * Runs a location search from the relocate dialog's text field. A blank field shows a message and
 * searches nothing. Results become the dialog's candidates, the results view is rebuilt, and the
 * query and results are kept in RelocateDialog's static fields. Any failure is printed and shown
 * as an error.
 */
package unnamed;

final class LocationSearchAction
        implements EventListener2 {

    private RelocateDialog dialog;

    LocationSearchAction(RelocateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(GenericEvent clickEvent) {
        RelocateDialog dialog = this.dialog;
        if (dialog.locationField.isBlank()) {
            Dialog.showMessage(
                    "Please, enter search address", "Error", dialog, new DelayedRefresh(dialog));
            return;
        }
        try {
            dialog.candidates = new NominatimClient()
                    .search(dialog.locationField.getText());
            dialog.buildResultsView();
            dialog.invalidateLayout();
            RelocateDialog.lastQuery
                    = dialog.locationField.getText();
            RelocateDialog.lastResults = dialog.candidates;
        } catch (Throwable thrown) {
            thrown.printStackTrace();
            Dialog.showError(
                    "Error accessing location-search service: " + thrown.toString(), dialog);
        }
    }
}
