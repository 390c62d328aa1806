package unnamed;

import java.util.List;

/**
 * Draws the decoration (e.g. a drop shadow) of the widgets a container lifts above the others.
 */
public interface WidgetDecorator {
    void decorate(GlCanvas canvas, List widgets);
}
