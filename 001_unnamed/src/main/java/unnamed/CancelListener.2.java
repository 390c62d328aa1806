package unnamed;

final class CancelListener implements ActionListener2 {
    private ProgressDialog dialog;

    CancelListener(final ProgressDialog moduleDialog) {
        this.dialog = moduleDialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 action) {
        dialog.canceled = true;
        dialog.processingLabel.setText("Finishing");
        dialog.cancelButton.setDisabled(true);
    }
}
