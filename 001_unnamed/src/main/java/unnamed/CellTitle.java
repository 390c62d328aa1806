/*
 * Shows a cell's title text and sets its alpha to 1 on event 27 and 0 on event 28, returning false
 * for every event.
 */
package unnamed;

final class CellTitle extends TextLabel2 {
    CellTitle(MaximizablePanel mp, String title) {
        super(title);
    }

    @Override
    protected final boolean handleEvent(EventBase evt) {
        switch (evt.eventType) {
            case 27:
                setAlpha(1);
                break;
            case 28:
                setAlpha(0);
                break;
        }
        return false;
    }
}
