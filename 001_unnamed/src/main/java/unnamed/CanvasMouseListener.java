/*
 * Turns presses into type 20 and releases into type 22 mouse events for the controller,
 * interrupting the hover thread after each. Double clicks come from release timing rather than
 * from AWT click counts.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class CanvasMouseListener implements MouseListener {
    private CanvasController owner;
    CanvasMouseListener(CanvasController owner) {
        this.owner = owner;
    }
    @Override
    public final void mouseReleased(MouseEvent e) {
        long now = System.currentTimeMillis();
        // Delta and the same-button test use the previous release before the fields are updated.
        long delta = now - owner.lastReleaseMs;
        owner.lastReleaseMs = now;
        boolean sameButton = owner.lastButton == e.getButton();
        owner.lastButton = e.getButton();
        Widget.logDebug("MOUSE:: released, cc "+e.getClickCount()+" delta " + delta);
        owner.handleMouseEvent(CanvasController.toMouseEvent(e, 22));
        if(owner.hoverThread != null)
            owner.hoverThread.interrupt();
        // simulate a double click for quick releases of the same button
        if(delta < 250 && sameButton) {
            owner.handleMouseEvent(CanvasController.toMouseEvent(e, 26));
            if(owner.hoverThread != null)
                owner.hoverThread.interrupt();
        }
    }
    @Override
    public final void mousePressed(MouseEvent e) {
        // ignore double-clicks
        if(e.getClickCount() == 1) {
            owner.handleMouseEvent(CanvasController.toMouseEvent(e, 20));
            if(owner.hoverThread != null) {
                owner.hoverThread.interrupt();
            }
        }
    }
    @Override
    public final void mouseExited(MouseEvent e) {

    }
    @Override
    public final void mouseEntered(MouseEvent e) {

    }
    @Override
    public final void mouseClicked(MouseEvent e) {

    }
}
