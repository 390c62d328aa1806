/*
 * On each change from the statistics scroller, copies its offset into a new Point and stores it as
 * the main window's menu state, which createStatisticsPanel can reapply.
 */
package unnamed;

final class StatisticsClickListener implements EventListener2 {

    private DevicePanelTabs panel;

    private MainWindow mainWindow;

    StatisticsClickListener(DevicePanelTabs panel, MainWindow mainWindow) {
        this.panel = panel; 
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        mainWindow.setMenuState(new Point(panel.statisticsPanel.getOffset()));
    }

}
