/*
 * A Runnable that sends the owner's input path a synthetic mouse event of type 29 at the last
 * known pointer position, carrying the hover interval it was created with.
 */
package unnamed;

final class CursorReportTask implements Runnable
{
    private int hoverIndex;
    private CanvasController owner;

    CursorReportTask(final CanvasController owner, final int hoverIndex)
    {
        this.owner = owner;
        CursorReportTask.this.hoverIndex = hoverIndex;
    }

    public final void run()
    {
        final MouseEvent2 event = new MouseEvent2();

        event.eventType = 29;
        event.hoverInterval = CursorReportTask.this.hoverIndex;
        // The position is read when the task runs, not when it is created, so it follows the
        // pointer's latest known position.
        event.x = owner.lastPointer.x;
        event.y = owner.lastPointer.y;

        owner.handleMouseEvent(event);
    }
}
