/*
 * Forwards table events to the device list panel: a focus or selection change refreshes the view,
 * a click opens the context menu, and column changes are saved. These methods call equals on
 * listClass, so it must be set before they fire.
 */
package unnamed;

final class ListModelListener
        extends NodeListenerAdapter {

    private DeviceListPanel panel;

    ListModelListener(DeviceListPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onNodeChanged(TreeList tree,
        Object data) {
        panel.updateView();
    }

    @Override
    public final void onNodeClicked(Object data, Point anchor) {
        panel.showContextMenu(anchor, 0);
    }

    /**
     * For device lists every column's width and sort go into the active scene's summary rows; for
     * other lists the clicked column's sort is saved under KEY_SORT_INFO_FOR_ plus listType, which
     * applySort reads back on the next reload.
     */
    @Override
    public final void onEvent(Column col) {
        User scene = panel.session.getActiveScene();
        if (panel.listClass.equals(Device.class)) {
            DeviceListPanel.updateColumnRows(scene.summaryRows, panel.table);
        } else {
            String key = "" + "KEY_SORT_INFO_FOR_"
                    + panel.listType;
            MainWindow.getInstance().putSetting(key,
                    new SortInfo(col.fieldName,
                            col.ascending));
        }
    }

    /**
     * Closing and refreshing save the column layout only for device lists.
     */
    @Override
    public final void onClose() {
        User scene = panel.session.getActiveScene();
        if (panel.listClass.equals(Device.class)) {
            DeviceListPanel.updateColumnRows(scene.summaryRows, panel.table);
        }
    }

    @Override
    public final void onRefresh() {
        User scene = panel.session.getActiveScene();
        if (panel.listClass.equals(Device.class)) {
            DeviceListPanel.updateColumnRows(scene.summaryRows, panel.table);
        }
    }
}
