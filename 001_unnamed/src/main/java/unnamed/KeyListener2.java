/*
 * Callback for KeyEvent2 events that returns a boolean result to its caller.
 */
package unnamed;

public interface KeyListener2 {

	public boolean handleKey(KeyEvent2 evt);

}
