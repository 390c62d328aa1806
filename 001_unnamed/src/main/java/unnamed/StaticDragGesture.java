/*
 * Drag gesture that selects on press but never moves items; background drags still pan.
 */
package unnamed;

public final class StaticDragGesture extends DragGesture {

    @Override
    protected final boolean isDraggable() {
        return false;
    }
}
