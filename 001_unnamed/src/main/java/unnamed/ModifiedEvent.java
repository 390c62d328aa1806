/*
 * Base for input events that carry Ctrl, Alt and Shift state plus an exModifiers value.
 */
package unnamed;

public class ModifiedEvent extends EventBase {
    public boolean ctrlDown, altDown, shiftDown;
    public int exModifiers;
}
