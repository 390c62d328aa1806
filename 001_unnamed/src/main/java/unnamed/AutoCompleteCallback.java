/*
 * Receives list events from the popup ListBox that AutoCompleteBox.openPopup creates and writes
 * them back into that box. A non-negative index selects that item, and every callback clears
 * filterText so typing starts a fresh prefix.
 */
package unnamed;

final class AutoCompleteCallback implements ListBoxListener
{
    private AutoCompleteBox owner;

    AutoCompleteCallback(final AutoCompleteBox autocomplete)
    {
        this.owner = autocomplete;
    }

    @Override
    public final void onSelect(final int index)
    {
        // onSelect closes the popup; onHighlight below does the same work but leaves it open.
        if (index >= 0)
        {
            this.owner.setSelected((ComboItem)this.owner.items.get(index));
        }
        this.owner.filterText = "";
        this.owner.closePopup();
        this.owner.parent.invalidateLayout();
        this.owner.fireChange(new GenericEvent(this.owner));
        this.owner.refreshLayout();
        this.owner.closePopup();
    }

    @Override
    public final void onHighlight(final int index)
    {
        if (index >= 0)
        {
            this.owner.setSelected((ComboItem)this.owner.items.get(index));
        }
        this.owner.filterText = "";
        this.owner.parent.invalidateLayout();
        this.owner.fireChange(new GenericEvent(this.owner));
        this.owner.refreshLayout();
    }

    @Override
    public final void onCancel()
    {
        Widget.logDebug("\n\nREMOVED..............");
        // Clears the references directly instead of calling closePopup, so attachBalloon is not
        // called here.
        this.owner.popup2 = null;
        this.owner.list = null;
        this.owner.picker = null;
        this.owner.filterText = "";
    }
}
