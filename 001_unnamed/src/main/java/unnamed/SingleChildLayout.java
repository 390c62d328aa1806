/*
 * Gives the container's first child all of the container's bounds minus its insets, and reports
 * that child's measured size plus insets as the preferred size. Other children are ignored; an
 * empty container lays out nothing and has a null preferred size.
 */
package unnamed;

import java.util.List;

public final class SingleChildLayout extends Layout {
    @Override
    public final void layoutChildren(GlCanvas canvas, List children) {
        if (this.container.getChildren().size() != 0) {
            Bounds bounds = this.container.getBounds();
            BorderInsets insets;
            if ((insets = this.container.getInsets()) != null) {
                if (bounds == null) {
                    log("oops");
                }
                bounds = bounds.inset(insets);
            }

            Widget widget;
            (widget = firstChild()).setBoundsRect(bounds);
            widget.layout(canvas);
        }
    }

    private Widget firstChild() {
        return (Widget) this.container.getChildren().get(0);
    }

    @Override
    public final Size preferredSize(Size available, GlCanvas canvas) {
        if (this.container.getChildren().size() == 0) {
            return null;
        }

        Size size;
        // A null measurement from the child yields a null preferred size.
        if ((size = firstChild().measure(available, canvas)) == null) {
            return null;
        }

        BorderInsets insets;
        if ((insets = this.container.getInsets()) != null) {
            return size.addInsets(insets);
        }
        return size;
    }
}
