/*
 * Forwards AWT key events to the controller's focused widget as KeyEvent2: typed as type 12,
 * pressed as 10 and released as 11, each after stale focus is dropped. Pressed events first go to
 * the registered KeyFilters and to BaseWidget.handleAction. A few Alt shortcuts are handled here
 * and never passed on. Handler exceptions go to handleError.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;

final class CanvasKeyListener implements KeyListener {

    private CanvasController owner;

    CanvasKeyListener(CanvasController cc) {
        this.owner = cc;

    }

    @Override
    public final void keyTyped(KeyEvent k) {
        try {
            this.owner.clearStaleFocus();
            if(this.owner.focusedWidget != null)
                this.owner.focusedWidget.dispatchEvent(this.owner.toKeyEvent(k, 12));
        } catch (Throwable t) {
            this.owner.handleError(t);
        }

        // This check sits outside the try, so Alt+j typed exits the process even if the widget
        // threw.
        if(k.getKeyChar() == 'j' && k.isAltDown()) {
            Widget.logDebug("exiting...");
            System.exit(0);
        }

    }

    @Override
    public final void keyPressed(KeyEvent k) {
        char c = k.getKeyChar();
        // Alt with [ or { starts the benchmark, and Alt with s toggles the outline overlay;
        // neither reaches filters or widgets.
        if(k.isAltDown()) {
            if(c == '{' || c == '[') {
                this.owner.animating = false;
                this.owner.startBenchmark();
                return;
            } else if(c == 's') {
                this.owner.drawOutlines = !this.owner.drawOutlines;
                this.owner.requestRedraw();
                return;
            }
        }
        try {
            this.owner.clearStaleFocus();
            KeyEvent2 m = this.owner.toKeyEvent(k, 10);
            Iterator<KeyFilter> iter = owner.l.iterator();
            boolean handled = false;

            KeyFilter next;
            // The first filter that returns true stops the search, and the focused widget then
            // sees nothing.
            while(!handled && iter.hasNext()) {
                next = iter.next();
                handled = next.matchesKey(m);
            }
            BaseWidget w;
            if(!handled && this.owner.focusedWidget != null) {
                // A BaseWidget gets handleAction first; dispatchEvent runs only when that returns
                // false or the widget is not a BaseWidget.
                if(!(this.owner.focusedWidget instanceof BaseWidget && (w = (BaseWidget) this.owner.focusedWidget).handleAction(m))) {
                    this.owner.focusedWidget.dispatchEvent(m);
                }
            }
        } catch (Throwable t) {
            this.owner.handleError(t);
        }
    }

    @Override
    public final void keyReleased(KeyEvent k) {
        try {
            this.owner.clearStaleFocus();
            if(this.owner.focusedWidget != null)
                this.owner.focusedWidget.dispatchEvent(this.owner.toKeyEvent(k, 11));
        } catch (Throwable t) {
            this.owner.handleError(t);
        }
    }
}
