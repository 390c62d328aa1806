/*
 * On a tab change, stores the folder's selected index under devp_lati, which the DevicePanelTabs
 * constructor reads as the starting tab, and then schedules an update.
 */
package unnamed;

final class LatitudeSaveListener implements EventListener2 {

    private DevicePanelTabs panel;

    LatitudeSaveListener(DevicePanelTabs panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        MainWindow.getInstance().putSetting(
                "devp_lati", panel.tabPane.getSelectedIndex());
        MainWindow.getInstance().scheduleUpdate();
    }

}
