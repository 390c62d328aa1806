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
        if (dialog.locationField.isEmpty()) {
            Dialog.showMessage(
                    "Please, enter search address", dialog, new DelayedRefresh(dialog));
            return;
        }
        try {
            dialog.candidates = new NominatimClient()
                    .search(dialog.locationField.getSearchText());
            dialog.buildResultsView();
            dialog.invalidateLayout();
            RelocateDialog.lastQuery
                    = dialog.locationField.getSearchText();
            RelocateDialog.lastResults = dialog.candidates;
        } catch (Throwable thrown) {
            thrown.printStackTrace();
            Dialog.showError(
                    "Error accessing location-search service: " + thrown.toString(), dialog);
        }
    }
}
