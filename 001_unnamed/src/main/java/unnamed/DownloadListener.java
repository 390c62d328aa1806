package unnamed;

final class DownloadListener implements ActionListener2
{
    private EventsPanel panel;

    DownloadListener(EventsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt)
    {
        this.panel.saveBackups();
    }
}
