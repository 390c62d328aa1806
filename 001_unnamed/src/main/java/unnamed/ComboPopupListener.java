/*
 * Receives dropdown callbacks for a ComboBox and writes the results back into its owner's
 * selection and popup fields. A final choice closes the popup, refocuses the owner and fires a
 * change event; highlighting changes the selection live; cancelling only drops the popup
 * reference.
 */
package unnamed;

final class ComboPopupListener implements ListBoxListener
{
    private ComboBox owner;

    public final void onSelect(final int index)
    {
        // A negative index keeps the old selection, but the popup is still closed and a change
        // event is still fired.
        if (index >= 0)
        {
            owner.setSelected((ComboItem) owner.items.get(index));
        }

        owner.attachBalloon(null);
        // Clearing popup here has the same effect as ComboBox.closePopup, so the next press or
        // space key opens a new dropdown.
        owner.popup = null;
        owner.requestFocus();

        if (owner.layout != null)
        {
            owner.layout.handle(owner);
        }

        owner.fireChange(new GenericEvent(owner));
        owner.requestRedraw();
    }

    public final void onHighlight(final int index)
    {
        // Out-of-range indices are ignored. In-range ones change the owner's selection and fire
        // change events while the user is still browsing.
        if (index < 0 || index >= owner.items.size())
        {
            return;
        }

        owner.setSelected((ComboItem)owner.items.get(index));
        owner.fireChange(new GenericEvent(owner));
    }

    public final void onCancel()
    {
        // Only the popup reference is cleared; the selection keeps whatever the last highlight
        // set.
        owner.popup = null;
    }

    ComboPopupListener(final ComboBox owner)
    {
        this.owner = owner;
    }
}
