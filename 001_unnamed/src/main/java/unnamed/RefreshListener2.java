package unnamed;

final class RefreshListener2 implements EventListener2
{
    private SettingsLoginWindow window;

    RefreshListener2(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        SettingsLoginWindow.access$1200(this.window);
    }
}
