/*
 * Cancel handler for ProgressDialog: sets the canceled flag, shows "Finishing" and disables the
 * button until finish() enables it again.
 */
package unnamed;

final class ProgressCancelListener implements EventListener2 {
    private ProgressDialog dialog;

    ProgressCancelListener(final ProgressDialog moduleDialog) {
        this.dialog = moduleDialog;
    }

    @Override
    public void actionPerformed(GenericEvent action) {
        dialog.canceled = true;
        dialog.processingLabel.setText("Finishing");
        dialog.cancelButton.setDisabled(true);
    }
}
