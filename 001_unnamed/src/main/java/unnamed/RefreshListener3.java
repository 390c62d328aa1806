package unnamed;

final class RefreshListener3 implements EventListener2
{
    private SettingsLoginWindow window;

    RefreshListener3(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.window.attemptLogin();
    }
}
