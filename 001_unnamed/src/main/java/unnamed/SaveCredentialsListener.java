package unnamed;

final class SaveCredentialsListener implements ActionListener2 {
    private CredentialsDialog dialog;

    SaveCredentialsListener(CredentialsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 event) {
        final CredentialsDialog dialog = this.dialog;
        AppContext.getContext().markDevice(null, dialog.source.hostKey, true);
        dialog.close();
    }
}
