/*
 * Filters keyboard input; matchesKey tells whether a given key event matches.
 */
package unnamed;

public interface KeyFilter {
	public boolean matchesKey(KeyEvent2 keyEvent);
}
