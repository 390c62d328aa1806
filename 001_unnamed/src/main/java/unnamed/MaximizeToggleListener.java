/*
 * When any child is maximized, returns to the grid whichever strip was used; otherwise maximizes
 * this listener's child, then asks for a new layout.
 */
package unnamed;

final class MaximizeToggleListener implements EventListener2 {
    private Widget child;
    private MaximizablePanel owner;

    MaximizeToggleListener(MaximizablePanel owner, Widget child) {
        this.owner = owner;
        this.child = child;
    }

    @Override
    public final void actionPerformed(GenericEvent e) {
        if (owner.maximized != null)
            owner.setMaximized(null);
        else
            owner.setMaximized(child);

        owner.refreshLayout();
    }
}
