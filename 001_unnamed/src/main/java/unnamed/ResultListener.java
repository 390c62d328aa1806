/*
 * Completes a created item once the request made by WizardPanel.execute reports back. It records
 * the item's id as the panel's result code, then either fires a change on and closes the modal
 * dialog, or switches the main window to that tab index.
 */
package unnamed;

final class ResultListener implements ItemCallback {

    private WizardPanel owner;

    public final void handleItem(Node2 node) {
        owner.resultCode = node.id;
        if (owner.modal) {
            owner.dialog.fireChange(new GenericEvent(owner.dialog));
            ((Dialog) owner.dialog).close();
        } else {
            MainWindow.getInstance().setTabIndex(owner.resultCode);
        }
    }

    ResultListener(WizardPanel panel) {
        owner = panel;
    }
}
