/*
 * A widget that owns an ordered list of child widgets and passes painting, layout, hit testing,
 * visibility and removal state down to them. The list order is both paint order and reverse
 * hit-test order, so later children are drawn on top and found first. Layout goes through an
 * optional Layout manager, or else each visible child lays itself out, and dirty triggers a new
 * layout on the next paint. The add and insert helpers all set the parent, clear removed and call
 * onAttached; the BagProps helpers also attach a new constraints object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Container extends Widget
{
    /**
     * Public and mutable; adding directly to this list skips setParent and onAttached.
     */
    public List children;
    public Layout layoutManager;

    public Container()
    {
        children = new ArrayList();
    }

    public final Layout getLayout()
    {
        return layoutManager;
    }

    public final void setLayout(final Layout layout)
    {
        Container.this.layoutManager = layout;
        // The layout is told its container here, so a Layout instance must not be shared between
        // containers.
        layout.setContainer(Container.this);
    }

    public Widget hitTest(final Point mousePos)
    {
        if (!visible)
        {
            return null;
        }

        if (bounds == null || bounds.contains(mousePos) == false)
        {
            return null;
        }

        // Searches from the last child to the first, so the topmost painted child gets the hit. If
        // no visible child claims the point, the container itself is returned.
        for (int i = children.size() - 1; i >= 0; i--)
        {
            final Widget widget = (Widget) children.get(i);
            if (!widget.visible)
            {
                continue;
            }

            final Widget child = widget.hitTest(mousePos);
            if (child != null)
            {
                return child;
            }
        }

        return Container.this;
    }

    public void paint(final GlCanvas canvas)
    {
        if (!visible)
        {
            return;
        }

        if (dirty)
        {
            layout(canvas);
        }

        paintChildren(canvas);
    }

    public void layout(final GlCanvas canvas)
    {
        if (!visible)
        {
            return;
        }

        if (layoutManager != null)
        {
            layoutManager.layoutChildren(canvas, children);
        }
        else
        {
            final GlCanvas canvasCopy = canvas;

            for (final Object child : children)
            {
                final Widget childWidget = (Widget) child;
                if (childWidget.visible)
                {
                    childWidget.layout(canvasCopy);
                }
            }
        }

        // Cleared only after a full layout pass. An invisible container returns early above and
        // stays dirty.
        dirty = false;
    }

    public Size measure(final Size hint, final GlCanvas canvas)
    {
        if (layoutManager != null)
        {
            return layoutManager.preferredSize(hint, canvas);
        }
        // Without a layout manager, Widget's own measure is used.
        return super.measure(hint, canvas);
    }

    public final void removeChildrenAfter(final Widget child)
    {
        // Removes from the end until only the children up to and including child remain. For
        // children [a, b, c, d] and child b, pos is 2, and d then c are removed. If child is not
        // present, pos is 0 and every child is removed.
        for (int pos = children.indexOf(child) + 1; children.size() > pos;)
        {
            removeChild((Widget) children.get(children.size() - 1));
        }
    }

    public void paintChildren(final GlCanvas canvas)
    {
        for (final Object child : children)
        {
            final Widget childWidget = (Widget) child;
            // The widget held in sFocus is skipped in this pass and is not painted here.
            if (childWidget.visible && childWidget != sFocus)
            {
                childWidget.paint(canvas);
            }
        }
    }

    public final void clearRemoved()
    {
        Container.this.removed = false;
        for (final Object child : children)
        {
            ((Widget) child).clearRemoved();
        }
    }

    public void markRemoved()
    {
        // Children are marked before the container itself, and onRemoved runs last.
        for (final Object child : children)
        {
            ((Widget) child).markRemoved();
        }

        Container.this.removed = true;
        onRemoved();
    }

    public final void setVisible(final boolean visible)
    {
        // All visible flags in the subtree are set first, and onVisibilityChanged callbacks run
        // afterwards, so every callback sees the final state of the whole tree.
        setEnabledDeep(visible);
        applyEnabled(visible);
    }

    private void applyEnabled(final boolean enabled)
    {
        onVisibilityChanged(enabled);
        for (final Object o : children)
        {
            final Widget child = (Widget) o;
            // Nested containers report their own flag, which setEnabledDeep has just set to the
            // same value.
            if (child instanceof Container)
            {
                ((Container) child).applyEnabled(child.visible);
            }
            else
            {
                child.onVisibilityChanged(child.visible);
            }
        }
    }

    protected void setEnabledDeep(final boolean enabled)
    {
        Container.this.visible = enabled;
        for (final Object child : children)
        {
            if (child instanceof Container)
            {
                ((Container) child).setEnabledDeep(enabled);
            }
            else
            {
                final Widget widget = (Widget) child;
                widget.visible = enabled;
            }
        }
    }

    public final void removeAll()
    {
        for (final Object child : children)
        {
            final Widget widget = (Widget) child;
            widget.markRemoved();
        }
        // Children are marked removed but not detached from their parent, and dirty is not set
        // here.
        children.clear();
    }

    public Widget addChild(final Widget child, final Object constraints)
    {
        // The constraints are stored before the child joins the list, so a layout run during
        // onAttached already sees them.
        child.setLayoutData(constraints);
        child.setParent(Container.this);
        children.add(child);
        child.removed = false;
        child.onAttached();
        return child;
    }

    /**
     * Keeps whatever layout data the child already has.
     */
    public Widget addChildDefault(final Widget child)
    {
        child.setParent(Container.this);
        children.add(child);
        child.removed = false;
        child.onAttached();
        return child;
    }

    public Widget insertChild(final Widget child, final int pos)
    {
        child.setParent(Container.this);
        // pos must be within 0..size, or the list add throws.
        children.add(pos, child);
        child.removed = false;
        child.onAttached();
        return child;
    }

    public final void addLabeledChild(final String labelText, final Widget child, final int labelWidth)
    {
        final BagProps gc = addWrapped(new TextLabel2(labelText));
        gc.newRow = true;
        // The label starts a new row in the bag layout.
        gc.anchor = 1;
        // the child always gets a width of 200; labelWidth is not used
        final BagProps childProps = addWrapped(child);
        childProps.setOverriddenWidth(200);
    }

    public final BagProps addLabel(final String text)
    {
        return addWrapped(new TextLabel2(text));
    }

    public final BagProps addWrapped(final Widget widget)
    {
        final BagProps gridConstraints = new BagProps();
        widget.setLayoutData(gridConstraints);
        addChildDefault(widget);
        return gridConstraints;
    }

    public final BagProps insertWrapped(final Widget child, final int pos)
    {
        final BagProps gridConstraints = new BagProps();
        child.setLayoutData(gridConstraints);
        insertChild(child, pos);
        return gridConstraints;
    }

    public final Container addSpacer(final BorderInsets insets)
    {
        // This and the next two methods replace any existing layout manager with a GridLayout,
        // despite their names. All three return this for chaining.
        setLayout(new GridLayout(insets, insets));
        return Container.this;
    }

    public final Container addFixedSpacer(final int padX, final int padY)
    {
        setLayout(new GridLayout(new BorderInsets(padX), new BorderInsets(padY)));
        return Container.this;
    }

    public final Container addSpacerBetween(final BorderInsets lhs, final BorderInsets rhs)
    {
        setLayout(new GridLayout(lhs, rhs));
        return Container.this;
    }

    public final Widget getLastChild()
    {
        if (children.size() == 0)
        {
            return null;
        }
        return (Widget)children.get(children.size() - 1);
    }

    /**
     * Replaces all children by the given one (for SingleChildLayout containers).
     */
    public final void setChild(final Widget child)
    {
        removeAll();
        addChildDefault(child);
        invalidateLayout();
    }

    public final void removeChild(final Widget child)
    {
        child.markRemoved();
        children.remove(child);
        // Marking dirty makes the next paint lay out the remaining children again.
        dirty = true;
    }

    public BorderInsets getInsets()
    {
        // Default of no insets; StyledPanel returns its margin here.
        return null;
    }

    public WidgetDecorator getDecorator()
    {
        return null;
    }

    public final List getChildren()
    {
        return children;
    }
}
