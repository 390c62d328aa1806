/*
 * Runs when the removal confirmation is accepted. It walks the items captured when the dialog was
 * shown and removes each through the session only if accepts returns true and getRemoveError gives
 * null, skipping the others without a message.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class ConfirmRemoveListener implements EventListener2 {
	private List items;
	private RemoveListener owner;

	ConfirmRemoveListener(RemoveListener owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void actionPerformed(GenericEvent l) {
		Iterator iterator = this.items.iterator();

		while (iterator.hasNext()) {
			Node2 item;
			if ((item = (Node2) iterator.next()).accepts(this.owner.page.session)
					&& item.getRemoveError(this.owner.page.session) == null) {
				this.owner.page.session.removeItem(item);
			}
		}

	}
}
