/*
 * Base for layout managers: subclasses measure and place the children of the container set through
 * setContainer.
 */
package unnamed;

import java.util.List;

public abstract class Layout {
    public abstract void layoutChildren(GlCanvas glcanvas, List list);

    public abstract Size preferredSize(Size size, GlCanvas glcanvas);

    public Container container;

    public final void setContainer(Container container) {
        this.container = container;
    }

    public static void log(String message) {
        Loggers.libraryLog.debug(message);
    }
}
