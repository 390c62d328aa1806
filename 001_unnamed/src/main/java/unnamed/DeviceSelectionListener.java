package unnamed;

/**
 * Lists the devices holding the value chosen in a mass-configuration value table.
 */
final class DeviceSelectionListener extends NodeListenerAdapter {

    private MassConfigPanel owner;
    private RowPanels panels;

    DeviceSelectionListener(MassConfigPanel owner, RowPanels panels) {
        this.owner = owner;
        this.panels = panels;
    }

    @Override
    public final void onNodeChanged(TreeList sender, Object node) {
        MassConfigPanel.showDevicesForField(panels);
    }
}
