package unnamed;

/**
 * Stops the running IP range scan of the setup wizard.
 */
final class ScanStopListener implements EventListener2
{
    private SettingsLoginWindow window;

    ScanStopListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        if (this.window.currentTask != null)
        {
            this.window.stopButton.setDisabled(true);
            this.window.controller.applyData(this.window.currentTask);
        }
    }
}
