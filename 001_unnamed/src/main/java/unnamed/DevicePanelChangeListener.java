/*
 * Rebuilds the statistics menu when onNodeAdded reports the exact device object this panel shows
 * alone. It clears the graph view, repopulates it for the panel's devices and active scene, and
 * relays out the panel.
 */
package unnamed;

final class DevicePanelChangeListener extends EmptyListener {

    private DevicePanelTabs panel;

    DevicePanelChangeListener(DevicePanelTabs panel) {
        this.panel = panel;
    }

    @Override
    public final void onNodeAdded(Node2 object) {
        if (panel.singleDevice != null &&
                panel.singleDevice == object && panel.graphView != null) {
            panel.graphView.removeAll();
            MainWindow.getInstance().populateMenu(
                    panel.devices, panel.graphView, panel.prefs.getActiveScene());
            panel.invalidateLayout();
        }
    }

}
