package unnamed;

final class ScanStartListener implements EventListener2
{
    private SettingsLoginWindow window;

    ScanStartListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        SettingsLoginWindow.startScan(this.window);
    }
}
