package unnamed;

/**
 * Shows a message of the login above its fields (red for an error) and puts the login
 * controls and the mouse cursor into the waiting or the ready state.
 */
final class SpinnerStateTask implements Runnable
{
    private SettingsLoginWindow window;
    private String message;
    private boolean busy;
    private boolean error;

    SpinnerStateTask(SettingsLoginWindow window, String message, boolean busy, boolean error)
    {
        this.window = window;
        this.message = message;
        this.busy = busy;
        this.error = error;
    }

    @Override
    public final void run()
    {
        if (this.message != null)
        {
            this.window.statusLabel.setText(this.message);
            this.window.summaryPanel.setColour(this.error ? SettingsLoginWindow.accentColor : SettingsLoginWindow.highlightColor);
            this.window.summaryPanel.setVisible(true);
        }
        SettingsLoginWindow.applyLoginEnabled(this.window, !this.busy);
        this.window.mainWindow.setAlpha(this.busy ? 4 : 0);
        this.window.mainWindow.relayout();
    }
}
