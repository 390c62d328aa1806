/*
 * Handles key codes 9 and 10 in the search box: when the box is visible, focus moves to the panel
 * and the first listed item is scrolled into view. Other keys, and a hidden box, return false so
 * normal handling goes on.
 */
package unnamed;

final class SearchKeyHandler
        implements WidgetEventHandler {

    private DeviceListPanel panel;

    SearchKeyHandler(DeviceListPanel list) {
        this.panel = list;
    }

    @Override
    public final boolean handle(BaseWidget widget, KeyEvent2 event) {
        if (event.keyCode == 9 || event.keyCode == 10) {
            if (!panel.searchField.isVisible()) {
                return false;
            }
            panel.requestFocus();
            if (panel.items.size() != 0) {
                panel.table.scrollToItem((Object) panel.items.get(0));
            }
            panel.requestRedraw();
            return true;
        }
        return false;
    }
}
