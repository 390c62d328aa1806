/*
 * Keyboard event carrying a key code and character on top of the modifier state from
 * ModifiedEvent.
 */
package unnamed;

public final class KeyEvent2 extends ModifiedEvent {

    public int keyCode;
	public char keyChar;

	/**
	 * actionDown and metaDown always print as false, because this class has no fields for them.
	 */
	@Override
	public final String toString() {
        return "KeyEvent [keyCode=" + keyCode + ", keyChar=" + keyChar + " source=" + source + ", evenType=" + 
        eventType + ", ctrlDown=" + ctrlDown + ", altDown=" + altDown + ", shiftDown=" + shiftDown + 
        ", actionDown=" + false + ", metaDown=" + false + ", exModifiers" + exModifiers + " ]";
    }

}
