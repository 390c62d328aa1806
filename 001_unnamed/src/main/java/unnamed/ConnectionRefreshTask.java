package unnamed;

/**
 * Runs after a successful login: on the first run the setup wizard goes on with device
 * discovery, otherwise the login window gives way to the main view.
 */
final class ConnectionRefreshTask implements Runnable
{
    private SettingsLoginWindow window;

    ConnectionRefreshTask(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void run()
    {
        this.window.mainWindow.setAlpha(0);
        if (this.window.settingsOutdated)
        {
            this.window.registerListener();
            this.window.tabs.removeAll();
            this.window.buildDiscoveryView();
            this.window.mainWindow.relayout();
        }
        else
        {
            this.window.shutdown(false);
        }
    }
}
