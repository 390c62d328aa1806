/*
 * Builds a type 25 wheel event from the pointer position, modifiers and wheel rotation, then sends
 * it to the nearest widget on the hit widget's parent chain that reports isTransparent. The event
 * does not go through the capture widget, and errors go to handleError.
 */
package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class CanvasMouseWheelListener implements MouseWheelListener {
    private CanvasController owner;
    
    CanvasMouseWheelListener(CanvasController owner) {
        this.owner = owner;
    }
    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) {
        try {
            MouseMoveEvent m;

            m = new MouseMoveEvent();
            m.eventType = 25;
            m.wheelX = e.getX();
            m.wheelY = e.getY();
            m.altDown = e.isAltDown();
            m.ctrlDown = e.isControlDown();
            m.shiftDown = e.isShiftDown();

            int scroll = e.getScrollAmount();
            Widget hit = null;
            m.wheelDelta = e.getWheelRotation();
            Point pt = new Point(e.getX(), e.getY());

            hit = owner.hitTest(pt);
            // The climb starts at the hit widget itself; if no widget on the chain is transparent,
            // the event is dropped.
            while(hit != null && !hit.isTransparent())
                hit = hit.getParent();
    

            if(hit != null)
                hit.dispatchEvent(m);

                
            if(owner.hoverThread != null)
                owner.hoverThread.interrupt();
            
        } catch (Throwable t) {
            this.owner.handleError(t);
        }
    }
}
