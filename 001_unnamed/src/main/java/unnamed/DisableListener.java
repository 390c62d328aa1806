package unnamed;

final class DisableListener implements ActionListener2 {
    private TaskDialog dialog;

    DisableListener(TaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 e) {
        dialog.confirmSelection(false);
    }
}
