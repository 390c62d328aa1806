/*
 * Copies the tab folder's selected index into the panel's selectedTab field whenever the folder
 * reports a change.
 */
package unnamed;

final class TabIndexSaveListener implements EventListener2 {

    private DevicePanelTabs panel;

    TabIndexSaveListener(DevicePanelTabs panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        panel.selectedTab = panel.tabPane.getSelectedIndex();
    }

}
