/*
 * Routes key codes 10 and 13 to a button by focusing it and passing it the event, then redraws the
 * owner and reports the key consumed.
 */
package unnamed;

final class ActivateListener implements KeyListener2 {
	private Button2 callback;
	
	private Widget owner;
	
	ActivateListener(Widget owner, Button2 callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public final boolean handleKey(KeyEvent2 event) {
		if (event.keyCode == 10
				|| event.keyCode == 13) {
			callback.requestFocus();
			callback.handleEvent(event);
			owner.requestRedraw();
			
			return true;
		}
		
		return false;
	}
}
