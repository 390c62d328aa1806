package unnamed;

/**
 * Switches the scan panel of the setup wizard between discovery broadcast and IP range scan.
 */
final class ModeChangeListener implements EventListener2
{
    private SettingsLoginWindow window;
    private Container panel;

    ModeChangeListener(SettingsLoginWindow window, Container panel)
    {
        this.window = window;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        int mode = this.window.modeCombo.getSelectedInteger().intValue();
        this.window.discoveryPanel.removeChild(this.panel);
        this.window.discoveryPanel.setChild(SettingsLoginWindow.createScanPanel(this.window, mode));
        this.window.discoveryPanel.relayout();
    }
}
