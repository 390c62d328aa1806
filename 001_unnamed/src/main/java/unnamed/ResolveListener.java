package unnamed;

final class ResolveListener implements EventListener2
{
    private SettingsLoginWindow window;

    ResolveListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        SettingsLoginWindow.startTopologyResolution(this.window);
    }
}
