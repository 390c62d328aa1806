package unnamed;

final class RestoreListener2 implements ActionListener2
{
    private EventsPanel panel;

    RestoreListener2(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.restoreConfigurations();
    }
}
