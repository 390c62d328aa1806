package unnamed;

final class ResetListener implements ActionListener2
{
    private InsertPositionDialog dialog;

    ResetListener(InsertPositionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.dialog.chooseSide(3);
    }
}
