/*
 * Finishes a popup menu's open or close animation once it is scheduled through runOnUi. After a
 * closing animation it detaches the balloon and fires a change event for the opened item with the
 * stored pressed flag. In both cases it then clears the animating and closing flags, clears focus
 * and redraws the submenu group.
 */
package unnamed;

final class MenuCloseTask implements Runnable {

    @Override
    public final void run()
    {
        if (menu.closing)
        {
            menu.parent.attachBalloon(null);
            GenericEvent event = new GenericEvent(menu.openedItem, menu.pressed);
            menu.openedItem.fireChange(event);
            menu.closing = false;
            menu.animating = false;
        } else
        {
            menu.animating = false;
            menu.closing = false;
        }
        menu.setFocus(null);
        menu.submenuGroup.requestRedraw();
    }

    private PopupMenu menu;

    MenuCloseTask(PopupMenu menu) {
        super();
        this.menu = menu;
    }
}
