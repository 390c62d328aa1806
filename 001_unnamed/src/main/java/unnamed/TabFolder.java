package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages with a strip of tab buttons above them; the children are the pages,
 * only the selected one is shown. Selecting a page notifies the change
 * listeners.
 */
public class TabFolder extends Container {

	private ButtonBar strip = new ButtonBar();

	private List titles = new ArrayList();

	private int selected = -1;

	/** the strip is aligned to the right edge */
	private boolean stackedRight = true;

	/** only the strip is shown, not the pages */
	private boolean hidden;

	private Size preferredSize;

	private int fontSize = 3;

	public TabFolder() {
		strip.setParent(this);
	}

	public final int addTab(Widget page, String title) {
		addChildDefault(page);
		titles.add(title);
		ButtonBarButton button = strip.addButton(title);
		button.setBorderWidth(fontSize);
		button.addChangeListener(new TabFolderListener(this, page));
		if (selected == -1) {
			selectTab(0);
		} else {
			page.visible = false;
		}
		invalidateLayout();
		return children.size() - 1;
	}

	public final void removeTab(Widget page) {
		int index = children.indexOf(page);
		if (index == -1) {
			return;
		}
		removeChild(page);
		titles.remove(index);
		strip.buttons.remove(index);
		if (selected >= children.size()) {
			selected = children.size() - 1;
		}
		if (selected != -1) {
			selectTab(selected);
		}
		invalidateLayout();
	}

	public final void selectTab(int index) {
		if (index < 0 || index >= children.size()) {
			return;
		}
		boolean changed = selected != index;
		selected = index;
		for (int i = 0; i != children.size(); ++i) {
			((Widget) children.get(i)).visible = !hidden && i == index;
		}
		strip.select((ButtonBarButton) strip.buttons.get(index));
		invalidateLayout();
		if (changed) {
			fireChange(new GenericEvent(this));
		}
	}

	/**
	 * Selects the next (or previous) page, wrapping around.
	 */
	public final void cycleTab(boolean forward) {
		int count = getTabCount();
		if (count != 0) {
			selectTab((selected + (forward ? 1 : count - 1)) % count);
		}
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final int getTabCount() {
		return children.size();
	}

	public final void setStackedRight(boolean stackedRight) {
		this.stackedRight = stackedRight;
	}

	// shown again with its parent: only the selected page shows (as DropdownPanel does)
	@Override
	protected void setEnabledDeep(boolean enabled) {
		super.setEnabledDeep(enabled);
		if (enabled) {
			selectTab(selected);
		}
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
		if (selected != -1) {
			((Widget) children.get(selected)).visible = !hidden;
		}
	}

	public final void setPreferredSize(Size size) {
		preferredSize = size;
	}

	public final void setTabHeight(int height) {
		strip.buttonHeight = height;
	}

	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		for (int i = 0; i != strip.buttons.size(); ++i) {
			((ButtonBarButton) strip.buttons.get(i)).setBorderWidth(fontSize);
		}
	}

	/**
	 * Draws the tabs with the dark tab skins.
	 */
	public final void applyNewStyle() {
		int height = strip.buttonHeight;
		strip.setSizeMode(1);
		strip.buttonHeight = height;
	}

	@Override
	public Size measure(Size available, GlCanvas canvas) {
		if (preferredSize != null) {
			return preferredSize;
		}
		Size size = strip.measure(available, canvas);
		if (!hidden && selected != -1) {
			Size page = ((Widget) children.get(selected)).measure(available, canvas);
			if (page != null) {
				size = new Size(Math.max(size.width, page.width), size.height + page.height);
			}
		}
		return size;
	}

	@Override
	public void layout(GlCanvas canvas) {
		if (bounds == null) {
			return;
		}
		Size size = strip.measure(null, canvas);
		int x = stackedRight ? bounds.getRight() - size.width : bounds.x;
		strip.setBoundsRect(new Bounds(x, bounds.y, size.width, size.height));
		strip.layout(canvas);
		if (!hidden && selected != -1) {
			Widget page = (Widget) children.get(selected);
			page.setBoundsRect(new Bounds(bounds.x, bounds.y + size.height, bounds.width, Math.max(bounds.height - size.height, 0)));
			page.layout(canvas);
		}
		dirty = false;
	}

	@Override
	public void paint(GlCanvas canvas) {
		if (!visible || bounds == null) {
			return;
		}
		if (dirty) {
			layout(canvas);
		}
		strip.paint(canvas);
		paintChildren(canvas);
	}

	@Override
	public Widget hitTest(Point p) {
		if (!visible || bounds == null || !bounds.contains(p)) {
			return null;
		}
		Widget hit = strip.hitTest(p);
		if (hit != null) {
			return hit;
		}
		return super.hitTest(p);
	}
}
