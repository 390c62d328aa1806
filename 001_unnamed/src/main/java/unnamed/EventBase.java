/*
 * Shared base for the UI events, holding the raising object and a numeric event type.
 */
package unnamed;

public class EventBase {

	public Object source;
	public int eventType;
}
