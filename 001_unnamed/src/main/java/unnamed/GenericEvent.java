/*
 * Event with a source and a consumed flag. The flag can only be set through the constructor and
 * never changes afterwards.
 */
package unnamed;

public final class GenericEvent extends EventBase {

	private boolean consumed;

	public GenericEvent() {
	}

	public GenericEvent(Object src) {
		source = src;
	}

	public GenericEvent(Object src, boolean consumed) {
		source = src;
		this.consumed = consumed;
	}
	
	public final boolean isConsumed() {
		return consumed;
	}
}
