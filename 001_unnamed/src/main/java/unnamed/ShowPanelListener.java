package unnamed;

/**
 * Finishes the setup wizard and opens the main view.
 */
final class ShowPanelListener implements EventListener2
{
    private SettingsLoginWindow window;

    ShowPanelListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        this.window.shutdown(true);
    }
}
