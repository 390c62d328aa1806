/*
 * Holds the chain of open popup menus in opening order, and its own bounds are the union of
 * theirs. PopupMenu.openFrom appends menus, and removeItemsAfter trims the chain when a different
 * submenu opens or the hover leaves a submenu item.
 */
package unnamed;

import java.util.Iterator;

public final class SubMenuGroup extends Container
{

    public SubMenuGroup()
    {
    }

    @Override
    public final void layout(GlCanvas canvas)
    {
        super.layout(canvas);
        // Bounds are cleared and rebuilt as the smallest rectangle covering every menu; with no
        // menus they stay null.
        bounds = null;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget child = (Widget)iterator.next();
            PopupMenu menu = (PopupMenu)child;
            if (bounds == null)
            {
                bounds = new Bounds(menu.getBounds());
            } else
            {
                Bounds left = bounds;
                Bounds right = menu.getBounds();
                Bounds r0 = left;
                int l = Math.min(left.x, right.x);
                int t = Math.min(r0.y, right.y);
                int right2 = Math.max(r0.getRight(), right.getRight());
                int bottom = Math.max(r0.getBottom(), right.getBottom());
                bounds = new Bounds(l, t, right2 - l, bottom - t);
            }
        }

    }

    /**
     * Removes every menu after the given one. Returns false when the menu is absent or already
     * last, so callers redraw only on true.
     */
    public final boolean removeItemsAfter(PopupMenu menu)
    {
        int index = children.indexOf(menu);
        if (index == -1)
            return false;
        if (index == children.size() - 1)
            return false;
        for (; index < children.size() - 1; removeChild((Widget)children.get(index + 1)));
        invalidateLayout();
        return true;
    }

    public final boolean containsMenu(PopupMenu menu)
    {
    	return children.contains(menu);
    }
}
