/*
 * Callback that takes a widget and a key event it received and returns a boolean result.
 */
package unnamed;

public interface WidgetEventHandler {

    public boolean handle(BaseWidget wi, KeyEvent2 key);
}
