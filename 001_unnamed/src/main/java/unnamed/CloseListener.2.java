package unnamed;

final class CloseListener implements ActionListener2 {
    private ProgressDialog dialog;

    CloseListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 action) {
        dialog.close();
    }
}
