/*
 * Listens for mouse input on the statistics menu view and acts only when button 3 is pressed. It
 * then builds a context menu for the panel's devices and opens it at the press point. Every
 * handler returns false.
 */
package unnamed;

final class GraphMouseListener implements MouseListener2 {

    private DevicePanelTabs panel;

    GraphMouseListener(DevicePanelTabs panel) {
        this.panel = panel;
    }

    @Override
    public final boolean mouseClicked(MouseEvent2 event) { return false; }

    @Override
    public final boolean mouseWheel(MouseMoveEvent event) { return false; }

    @Override
    public final boolean mouseReleased(MouseEvent2 event) { return false; }

    @Override
    public final boolean mouseMoved(MouseEvent2 event) { return false; }

    @Override
    public final boolean mouseDragged(MouseEvent2 event) { return false; }

    @Override
    public final boolean mousePressed(MouseEvent2 event) {
        // Right button opens the device context menu.
        if (event.button == 3) {
            // A new popup is built on each press and filled by the main window with the panel's
            // devices, passing null and -1 for the remaining arguments.
            PopupMenu popup = new PopupMenu();
            MainWindow.getInstance().buildContextMenu(
                    panel.devices, popup, null, -1);
            popup.openFrom(panel.graphView, event.toPoint(), 0);
        }
        
        return false;
    }

}
