/*
 * Passes a member's change event to its selection group, with the event source as the originator.
 */
package unnamed;

final class GroupListener2 implements EventListener2 {
	private SelectionGroup store;

	GroupListener2(SelectionGroup group) {
		store = group;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		store.propagate((SelectionSource)event.source);
	}
}
