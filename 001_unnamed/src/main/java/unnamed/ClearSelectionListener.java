package unnamed;

final class ClearSelectionListener implements ActionListener2
{
    private EventsPanel panel;

    ClearSelectionListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.showContextMenu(new Point(-1, -1));
    }
}
