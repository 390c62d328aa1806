/*
 * Sends both moves and drags to the controller as the same type 21 event, so the event type alone
 * does not tell them apart; each also interrupts the hover thread.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class CanvasMouseMotionListener implements MouseMotionListener {
    private CanvasController owner;
    CanvasMouseMotionListener(CanvasController owner) {
        this.owner = owner;
    }
    @Override
    public final void mouseMoved(MouseEvent e) {
        owner.handleMouseEvent(CanvasController.toMouseEvent(e, 21));
        if(owner.hoverThread != null)
            owner.hoverThread.interrupt();
    }
    @Override
    public final void mouseDragged(MouseEvent e) {
        owner.handleMouseEvent(CanvasController.toMouseEvent(e, 21));
        if(owner.hoverThread != null)
            owner.hoverThread.interrupt();
    }
}
