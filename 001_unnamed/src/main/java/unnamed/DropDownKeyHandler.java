/*
 * The text field inside a DropDown: Tab moves focus away from the drop-down, and the down key
 * opens the combo box's popup.
 */
package unnamed;

import java.awt.event.KeyEvent;

final class DropDownKeyHandler extends TextField {
	
    private DropDown owner;

    DropDownKeyHandler(DropDown dropDown) {
	    super();
		owner = dropDown;
	}

	@Override
	public final boolean handleAction(EventBase event) {
		if (event.eventType == 10
				&& ((KeyEvent2) event).keyCode == KeyEvent.VK_TAB) {
            // Passes the drop-down as the starting point, and true only when Shift is not held.
            focusSibling(getParent(), ((KeyEvent2) event).shiftDown == false);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean dispatchEvent(EventBase event) {
		if (event.eventType == 10
				&& ((KeyEvent2) event).keyCode == KeyEvent.VK_DOWN) {
			// Focus moves to the combo box before it opens, and the event still goes on to the
			// field's normal handling below.
			owner.popup.requestFocus();
			owner.popup.openPopup();
		}
		return super.dispatchEvent(event);
	}
}
