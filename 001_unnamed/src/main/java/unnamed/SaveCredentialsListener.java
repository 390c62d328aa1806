/*
 * Second-button handler of CredentialsDialog: calls sendIds on the main context with a null list,
 * the source rate and true, then closes the dialog.
 */
package unnamed;

final class SaveCredentialsListener implements EventListener2 {
    private CredentialsDialog dialog;

    SaveCredentialsListener(CredentialsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(GenericEvent event) {
        final CredentialsDialog dialog = this.dialog;
        MainWindow.getContext().sendIds(null, dialog.source.rate, true);
        dialog.close();
    }
}
