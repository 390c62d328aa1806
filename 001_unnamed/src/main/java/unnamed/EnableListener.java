package unnamed;

final class EnableListener implements ActionListener2 {
    private TaskDialog dialog;

    EnableListener(TaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent2 e) {
        dialog.confirmSelection(true);
    }
}
