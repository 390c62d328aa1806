/*
 * Copies the combo box's selection into the drop-down, puts its label in the text field and its
 * value in selected, then notifies the drop-down's change listeners.
 */
package unnamed;

import java.util.List;

final class DropDownSelectListener implements EventListener2 {
	
	private DropDown owner;

	DropDownSelectListener(DropDown dropDown) {
		owner = dropDown;
	}


	@Override
	public final void actionPerformed(GenericEvent event) {
		// A null selection changes nothing and notifies no one.
		if (owner.popup.getSelected() != null) {
			owner.keyHandler.replaceText(owner.popup.getSelected().label);
			owner.selected = owner.popup.getSelected().value;
			owner.keyHandler.requestFocus();

            if (owner.changeListeners != null) {
                for (EventListener2 listener : (List<EventListener2>) owner.changeListeners) {
                    // Listeners receive the drop-down, not the combo box, as the event source.
                    listener.actionPerformed(new GenericEvent(owner));
                }
            }
		}
	}
}
