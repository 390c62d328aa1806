package unnamed;

final class SkipCredentialsListener implements ActionListener2 {
    private CredentialsDialog dialog;

    SkipCredentialsListener(CredentialsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 actionEvent) {
        DeviceTable table;
        final CredentialsDialog dialog = this.dialog;
        dialog.close();
        AppContext.getContext().markDevice((table = dialog.deviceTable).selectedList,
            dialog.source.hostKey,
            false);
    }
}
