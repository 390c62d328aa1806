/*
 * Shows one of several registered widgets, chosen by a row of ButtonBar buttons. Items are only
 * recorded by addItem. The widget tree is built on the first layout, and built again by
 * selectItem. A button click is handled by TabSelectListener, which swaps the shown content
 * without rebuilding. At least one item must exist before the first layout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabPanel extends Container {
    /**
     * Holds TabEntry objects in insertion order; their positions are the indexes returned by
     * addItem.
     */
    private List items = new ArrayList();

    protected Container content;
    private ButtonBar group;

    public int gap = 10;

    protected TabEntry selectedItem;

    public final int addItem(Widget content, String label) {
        return addItemWithHint(content, label, null);
    }

    public final int addItemWithHint(Widget content, String label, String hint) {
        TabEntry item = new TabEntry();
        item.content = content;
        item.label = label;
        item.hint = hint;

        items.add(item);
        // Returns the new item's index, for example 0 for the first item added.
        return items.size() - 1;
    }

    private void build() {

        addFixedSpacer(0, 0);

        // The build starts from an empty panel, so calling it again by selectItem replaces the
        // previous button bar and content.
        removeAll();

		if (selectedItem == null) {
	        // With no selection, the first item is chosen; an empty item list makes get(0) throw
	        // IndexOutOfBoundsException.
	        selectedItem = (TabEntry) items.get(0);
		}

        group = new ButtonBar();

        for (Iterator it = items.iterator(); it.hasNext();) {
            TabEntry item = (TabEntry) it.next();

            ButtonBarButton button = group.addButton(item.label);
            if (item.hint != null) {
                // The hint is used as the button's icon.
                button.setIcon(item.hint);
            }

            button.addChangeListener(new TabSelectListener(this, item));

            if (selectedItem == item) {
                group.select(button);
            }
        }

		// The button bar is added only when there are at least two tabs, so a single item shows
		// just its content.
		if (group.buttons.size() > 1) {
            BagProps c = this.addWrapped(group);

            c.newRow = true;
            c.insetTop = gap;
            c.insetBottom = gap;
		}

        content = new Container();
        content.setLayout(new SingleChildLayout());
        
        BagProps c = this.addWrapped(content);

        c.newRow = true;
        c.stretch = 3;
        c.priority = 3;

        // Only the selected item's widget sits in the content container; the other items' widgets
        // stay out of the tree.
        content.addChildDefault(selectedItem.content);
    }

    /**
     * Builds the tabs on first use, then lays out this panel.
     */
    @Override
    public final void layout(GlCanvas canvas) {
        // The button bar is created in build, so a null bar means the panel has not been built
        // yet.
        if (group == null) {
            build();
        }
        super.layout(canvas);
    }

    public final Widget selectItem(int index) {
        // An index outside the item list throws before anything is rebuilt.
        selectedItem = (TabEntry) items.get(index);

        build();

        return selectedItem.content;
    }

    public final int selectedIndex() {
        // Returns -1 when no item is selected yet.
        return items.indexOf(selectedItem);
    }

    public final int itemCount() {
        return items.size();
    }
}
