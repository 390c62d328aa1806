/*
 * A device list panel with a headerless table on a fixed background color and no search box
 * binding, which also refreshes the main window's toolbar actions after each view update.
 */
package unnamed;

public class SimpleDeviceListPanel
        extends DeviceListPanel {

    @Override
    protected final void setupColumns() {
        table.showHeader = false;
        table.setBackgroundColor(Color2.fromRgb(0xF5F5F5));
    }

    @Override
    public void setupSearch() {
        // don't attach search box
    }

    @Override
    protected final void updateView() {
        super.updateView();
        MainWindow.getInstance().updateToolbarActions();
    }

    @Override
    protected final void setStatus(String status) {
        if (getParent() instanceof Toolbar) {
            ((Toolbar) getParent()).setTitle(status);
        }
    }
}
