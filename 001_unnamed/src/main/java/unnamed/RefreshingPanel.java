/*
 * Container that, when attached to a parent, passes every layout invalidation on to its root as
 * well.
 */
package unnamed;

public final class RefreshingPanel extends Container
{
    @Override
    public final void invalidateLayout()
    {
        super.invalidateLayout();
        if (this.parent != null)
        {
            this.getRoot().invalidateLayout();
        }
    }
}
