/*
 * Acts as the title strip of one panel cell and drives its owner's drag state. Event 20 either
 * switches the maximized child or starts a drag, event 21 feeds pointer moves to handleDrag while
 * dragging, and event 22 hands over to startTransition. It writes the owner's drag fields
 * directly, so they must all be set before updateDragPosition runs.
 */
package unnamed;

final class ChildCell extends ToolRibbon {
    ChildCell(final MaximizablePanel owner, final Widget child) {
        this.owner = owner;
        this.child = child;
    }

    @Override
    protected final boolean handleEvent(final EventBase input) {
        switch (input.eventType) {
            case 21:
                if (owner.dragging)
                    owner.handleDrag((MouseEvent2) input);

                break;
            case 20:
                // While a child is maximized the strips act as tabs. Pressing an inactive strip
                // maximizes its own child, which is the layout data set by
                // MaximizablePanel.layout; pressing the active strip does nothing.
                if (owner.maximized != null) {
                    if (owner.findMaximizedCell() != this) {
                        owner.setMaximized((Widget) getLayoutData());
                        refreshLayout();
                        return true;
                    }
                    break;
                }

                setSelected(true);
                MouseEvent2 me = (MouseEvent2) input;
                owner.dragging = true;
                owner.highlight = false;
                owner.dragged = child;
                owner.dragStart = me.toPoint();
                owner.lastSelected = child;
                final ItemBinding slot = owner.findSlot(child);
                // The preview starts at the slot's top-left rather than at the pointer, so
                // updateDragPosition shifts it only by how far the pointer has moved.
                owner.dragOrigin = new Point(slot.bounds.x, slot.bounds.y);
                owner.resizeProgress = 0.0f;
                // The target preview size is two thirds of the slot; for example, a 300 by 150
                // slot gives 200 by 100, and DragProgressCallback shrinks the preview toward it.
                owner.dragSize = new Size((slot.bounds.width << 1) / 3,
                        (slot.bounds.height << 1) / 3);
                owner.draggedCell = owner.findCellFor(child);
                // Renders the child into the shared offscreen buffer so the preview can still be
                // drawn once the child is hidden.
                if (MaximizablePanel.cellCache != null)
                    owner.dragged.render(MaximizablePanel.cellCache);

                owner.updateDragPosition(me);
                notifyParentChanged();
                final DragProgressCallback callback = new DragProgressCallback(this.owner);
                final long delay = 10L;
                Animator2.addAnimation(callback, 150, delay);
                refreshLayout();
                break;
            case 22:
                if (owner.dragging) {
                    notifyChildAdded();
                    owner.startTransition();
                    owner.dragging = false;
                }
                break;
            case 27:
                setAlpha(1);
                return true;
            case 28:
                setAlpha(0);
                return true;
        }

        // Every event, including unhandled types, is reported as consumed.
        return true;
    }

    private Widget child;
    private MaximizablePanel owner;
}
