/*
 * Handles a click on one tab button. It swaps the panel's shown content to that tab's widget in
 * place, then fires the panel's change event.
 */
package unnamed;

final class TabSelectListener implements EventListener2 {
    private TabEntry item;
    private TabPanel owner;

    TabSelectListener(TabPanel tabPanel, TabEntry item) {
	    owner = tabPanel;
        this.item = item;
    }

    @Override
    public final void actionPerformed(GenericEvent e) {
        // Clicking the already selected tab does nothing, and no change event is fired.
        if (owner.selectedItem == this.item) {
            return;
        }
        owner.selectedItem = this.item;

        // Content is swapped directly inside the existing container, and invalidateLayout makes
        // the next layout place the new widget.
        owner.content.children.clear();
        owner.content.addChildDefault(this.item.content);
        owner.content.invalidateLayout();

        owner.fireChange(new GenericEvent(owner));
    }
}
