package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Lays each child out by its {@link Constraint}; a child without one fills
 * the container (inside the container's insets).
 */
public final class FillLayout extends Layout {

	private Bounds area() {
		Bounds bounds = container.getBounds();
		BorderInsets insets;
		if ((insets = container.getInsets()) != null) {
			bounds = bounds.inset(insets);
		}
		return bounds;
	}

	@Override
	public final void layoutChildren(GlCanvas canvas, List children) {
		if (container.getBounds() == null) {
			log("oops");
			return;
		}
		Bounds area = area();
		for (Iterator i = children.iterator(); i.hasNext();) {
			Widget child = (Widget) i.next();
			if (!child.visible) {
				continue;
			}
			Object data = child.getLayoutData();
			Bounds bounds;
			if (data instanceof Constraint && ((Constraint) data).insets == null) {
				Size size = child.measure(new Size(area.width, area.height), canvas);
				if (size == null) {
					size = new Size(0, 0);
				}
				bounds = ((Constraint) data).place(area, size);
			} else if (data instanceof Constraint) {
				bounds = ((Constraint) data).place(area, null);
			} else {
				bounds = new Bounds(area);
			}
			child.setBoundsRect(bounds);
			child.layout(canvas);
		}
	}

	@Override
	public final Size preferredSize(Size available, GlCanvas canvas) {
		int width = 0;
		int height = 0;
		for (Iterator i = container.getChildren().iterator(); i.hasNext();) {
			Widget child = (Widget) i.next();
			if (!child.visible) {
				continue;
			}
			Size size = child.measure(available, canvas);
			if (size == null) {
				continue;
			}
			Object data = child.getLayoutData();
			if (data instanceof Constraint) {
				Constraint c = (Constraint) data;
				if (c.insets != null) {
					size = size.addInsets(c.insets);
				} else {
					size = new Size(size.width + Math.abs(c.position.x), size.height + Math.abs(c.position.y));
				}
			}
			width = Math.max(width, size.width);
			height = Math.max(height, size.height);
		}
		Size size = new Size(width, height);
		BorderInsets insets;
		if ((insets = container.getInsets()) != null) {
			size = size.addInsets(insets);
		}
		return size;
	}
}
