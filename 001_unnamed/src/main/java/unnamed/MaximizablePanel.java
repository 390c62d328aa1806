/*
 * Arranges its children in a grid of cells, each with a title strip, and lets one child be
 * maximized to fill the panel while the strips line up as overlapping tabs. layout rebuilds the
 * strips, rows and slots from children, and paint, hitTest and the drag code then read them;
 * layout does nothing while a drag or transition is active, so those lists stay fixed. A drag runs
 * through ChildCell (start), handleDrag and updateDragPosition (follow the pointer),
 * DragProgressCallback (shrink) and startTransition (animate the swap). TransitionCallback then
 * posts FinishTransitionTask, whose endDrag swaps the two children and clears the state. Two
 * static offscreen canvases hold snapshots of the dragged and target children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MaximizablePanel extends Container {
    /**
     * Serves as the spacing between grid rows and columns, and as the separator size when no line
     * image is set.
     */
    private int gap = 5;// separator thickness
    /**
     * Offset of each title strip from its cell's top-left corner.
     */
    private Size contentOffset = new Size(3,3);
    //how much does cell overlap the one in front of it
    private int overlap = 12;
    private Color2 cellColor = Color2.BLACK;
    private String verticalLine = "artwork/shaded_line_vertical.png";
    private String horizontalLine = "artwork/shaded_line_horizontal.png";
    protected Widget maximized;
    protected Widget lastSelected;
    /**
     * Rows of ItemBinding slots built by layoutGrid; cleared and rebuilt on each layout.
     */
    private List rows = new ArrayList();
    /**
     * One title strip per child, in the same order as children, so layoutGrid can pair the two
     * lists by index.
     */
    private List cells = new ArrayList();
    protected boolean dragging;
    protected boolean highlight;
    protected Point dragStart;
    /**
     * DragProgressCallback reads this on every frame to decide whether to keep running.
     */
    protected volatile Widget dragged;
    private Widget targetChild;
    protected Size dragSize;
    protected Point dragOrigin;
    /**
     * Current rectangle of the drag preview. Its origin follows the pointer and its size shrinks
     * with resizeProgress.
     */
    private Bounds dragRect = new Bounds();
    protected ToolRibbon draggedCell;
    private ToolRibbon targetCell;
    protected float resizeProgress;
    private boolean transitioning;
    protected float transitionProgress;
    private int maxCellSize;
    private Transition fromTransition, toTransition;
    /**
     * Shared by all panels: cellCache holds a snapshot of the dragged child and cellCacheAlt one
     * of the drop target. Both stay null until layout creates them, which it does only when
     * pbuffers are available.
     */
    protected static GlCanvas cellCache;
    private static GlCanvas cellCacheAlt;

    @Override
    public final Widget hitTest(final Point pt) {
        if (maximized != null) {
            final ToolRibbon maxCell = findMaximizedCell();
            ToolRibbon cell;
            Widget result;
            if ((result = maxCell.hitTest(pt)) != null) {
                return result;
            }

            for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
                if ((cell = (ToolRibbon) iterator.next()) != maxCell
                        && (result = cell.hitTest(pt)) != null) {
                    return result;
                }
            }
        } else {
            for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
                ToolRibbon cell;
                Widget content;
                if ((content = (cell = (ToolRibbon) iterator.next()).hitTest(pt)) != null) {
                    return content;
                }

            }

        }
        return super.hitTest(pt);
    }

    /**
     * Interpolates linearly from bounds to clipBounds by transitionProgress; for example, x going
     * from 100 to 300 at progress 0.25 gives 150. It then draws the snapshot scaled into that
     * rectangle, adds a nine-patch frame and moves the strip along with it.
     */
    private void drawTransition(final Transition from, final GlCanvas canvas, final float alpha) {

        final float width = from.bounds.width + (from.clipBounds.width - from.bounds.width) * transitionProgress;
        final float height = from.bounds.height + (from.clipBounds.height - from.bounds.height) * transitionProgress;
        final float x = from.bounds.x + (from.clipBounds.x - from.bounds.x) * transitionProgress;
        final float y = from.bounds.y + (from.clipBounds.y - from.bounds.y) * transitionProgress;
        final Bounds tr = new Bounds((int) x, (int) y, (int) width, (int) height);
        NinePatchRegistry reg = NinePatchRegistry.getInstance();
        NinePatchSpec spec = reg.findPatch("artwork/black_box_9.png");

        canvas.setColor(1,1,1,alpha);

        // Without a snapshot buffer, a dark gray block is drawn instead.
        if (from.painter != null) {
            canvas.drawFrom(from.painter, tr.x, tr.y, tr.width, tr.height,
                    0, 0, from.textSize.width, from.textSize.height);
        } else {
            canvas.setColor(Color2.DARK_GRAY);
            canvas.fillRectArea(tr);
        }

        canvas.setColor(Color2.WHITE);
        canvas.drawFrame("artwork/black_box_9.png", spec.expand(tr));

        if (from.palette != null) {
            from.palette.bounds.x = (int) x + contentOffset.width;
            from.palette.bounds.y = (int) y + contentOffset.height;
            from.palette.layout(canvas);
            from.palette.paint(canvas);
        }
    }

    @Override
    public final void paint(final GlCanvas canvas) {
        if (dirty)
            layout(canvas);
        // A single child fills the whole panel without strips, so plain container painting is
        // enough.
        if (children.size() == 1) {
            super.paint(canvas);
            return;
        }
        if (maximized != null)
            maximized.paint(canvas);
        else
            paintChildren(canvas);

        // The other strips are painted first and the maximized one last, so its tab overlaps its
        // neighbours.
        if (maximized != null) {
            final ToolRibbon maxCell = findMaximizedCell();
            for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
                final ToolRibbon cell = (ToolRibbon) iterator.next();
                if (cell != maxCell)
                    cell.paint(canvas);
            }
            maxCell.paint(canvas);
            return;
        }

        for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
            final ToolRibbon cell = (ToolRibbon) iterator.next();
            // These two strips are drawn by drawTransition while they move; drawing them here as
            // well would leave copies at their old places.
            if (transitioning && (cell == draggedCell || cell == targetCell))
                continue;

            cell.paint(canvas);

        }
        canvas.setColor(Color2.WHITE);

        // The horizontal separator's height comes from the line image, falling back to gap.
        final int separatorWidth = horizontalLine != null
                ? GlCanvas.getImageSize(horizontalLine).height : gap;
        for (final Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            final ChildList row = (ChildList) iterator.next();
            if (row.visible && horizontalLine != null) {
                final Bounds rowBounds = row.bounds;
                canvas.drawImageRect(horizontalLine, rowBounds.x,
                        rowBounds.getBottom() - gap, rowBounds.width, separatorWidth);
            }
        }

        final int lineWidth = verticalLine != null
                ? GlCanvas.getImageSize(verticalLine).width : gap;
        for (int i = 0; i != rows.size(); i++) {
            final ChildList row = (ChildList) rows.get(i);
            for (int k = 0; k != row.children.size(); k++) {
                final ItemBinding cel = (ItemBinding) row.children.get(k);
                // selected marks every slot except the last in its row, so vertical lines fall
                // only between columns.
                if (cel.selected) {
                    final Bounds bounds = cel.bounds;
                    // In rows that have a separator below, the line is extended by gap so it
                    // reaches the horizontal line.
                    final int lineHeight = row.visible ? bounds.height
                            + gap : bounds.height;
                    if (verticalLine != null) {
                        canvas.drawImageRect(verticalLine, bounds.getRight(),
                                bounds.y, lineWidth, lineHeight);
                    } else {
                        canvas.setColor(cellColor);
                        canvas.fillRect(bounds.getRight(), bounds.y, gap,
                                lineHeight);
                    }
                }
            }
        }

        // While the preview is showing, the dragged child's snapshot is scaled into dragRect,
        // which DragProgressCallback has been shrinking.
        if (highlight && !transitioning) {
            GlCanvas g = canvas;
            MaximizablePanel mp = this;

            NinePatchRegistry reg = NinePatchRegistry.getInstance();
            NinePatchSpec spec = reg.findPatch("artwork/black_box_9.png");

            Bounds w = mp.dragRect;
            g.setColor(Color2.WHITE);

            if (cellCache != null) {

                g.drawFrom(cellCache, w.x, w.y, w.width, w.height,
                        0, 0, mp.dragged.getBounds().width, mp.dragged.getBounds().height);

            } else {
                g.setColor(Color2.DARK_GRAY);
                g.fillRectArea(w);
            }

            g.setColor(Color2.WHITE);
            g.drawFrame("artwork/black_box_9.png", spec.expand(mp.dragRect));
        }

        if (transitioning) {
            // When the drop landed on no other child, targetChild is the dragged child itself and
            // only the dragged snapshot animates.
            if (targetChild != dragged)
                drawTransition(toTransition, canvas, 0.7f);
            // Drawn second so the dragged snapshot passes over the target's.
            drawTransition(fromTransition, canvas, 1.0f);
        }

        // The dragged strip is painted last so it stays above everything while following the
        // pointer.
        if (this.draggedCell != null && !transitioning) {
            this.draggedCell.paint(canvas);
        }

    }

    /**
     * Matches a strip by its layout data, which layout sets to the child the strip belongs to.
     * Returns null when no strip matches, for example before the first layout.
     */
    public final ToolRibbon findMaximizedCell() {
        for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
            final ToolRibbon cell = (ToolRibbon) iterator.next();
            if (cell.getLayoutData() == maximized)
                return cell;
        }
        return null;
    }

    public final ToolRibbon findCellFor(final Widget content) {
        for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
            final ToolRibbon cell = (ToolRibbon) iterator.next();
            if (cell.getLayoutData() == content)
                return cell;
        }
        return null;
    }

    /**
     * Searches every row for the slot holding content. Returns null when there is none, for
     * example while a child is maximized, because layoutGrid is not run then.
     */
    protected final ItemBinding findSlot(final Widget content) {
        for (final Iterator i = rows.iterator(); i.hasNext(); ) {
            final ChildList row = (ChildList) i.next();
            for (final Iterator k = row.children.iterator(); k.hasNext(); ) {
                final ItemBinding slot = (ItemBinding) k.next();
                if (slot.item == content) {
                    return slot;
                }
            }
        }
        return null;
    }

    /**
     * Clearing the maximized child remembers it as lastSelected and shows all children again.
     * Setting one only records it; the next layout hides the others.
     */
    public final void setMaximized(final Widget maximized) {
        if (maximized == null) {
            if (this.maximized != null) {
                lastSelected = this.maximized;
            }
            this.maximized = null;
            for (final Iterator i = children.iterator(); i.hasNext(); )
                ((Widget) i.next()).setVisible(true);
        } else {
            lastSelected = maximized;
            this.maximized = maximized;
        }
        invalidateLayout();
    }

    @Override
    public final void layout(final GlCanvas canvas) {
        // Returning here keeps cells and rows unchanged while the drag code reads them. dirty
        // stays set, so paint lays out again once the drag ends.
        if (dragging || transitioning)
            return;

        dirty = false;
        cells.clear();
        rows.clear();
        // Makes the first child the active title by default, so children must not be empty here.
        if (lastSelected == null)
            lastSelected = (Widget) children.get(0);

        if (children.size() == 1) {
            maximized = null;
            lastSelected.setBoundsRect(new Bounds(bounds));
            lastSelected.layout(canvas);
            return;
        } else {
            Widget child;
            final MaximizablePanel mp = this;

            for (final Iterator i = children.iterator(); i.hasNext(); ) {
                final ToolRibbon cell = new ChildCell(mp, child = (Widget) i
                        .next());
                cell.setParent(mp);
                cell.setItemSpacing(4);
                // Each child's layout data must be a String, which becomes its strip title. The
                // strip's own layout data is then set to the child.
                String title = (String) child.getLayoutData();
                cell.addChildDefault(new CellTitle(mp, title));
                cell.setLayoutData(child);
                if (maximized != null) {
                    cell.setBackgroundImage(child == maximized
                            ? "artwork/cell_title_active.png"
                            : "artwork/cell_title_inactive.png");
                } else {
                    cell.setBackgroundImage(child == lastSelected
                            ? "artwork/cell_title_active.png"
                            : "artwork/cell_title_inactive.png");
                }

                cells.add(cell);
                // Maximize and close buttons go on every strip in grid mode, but only on the
                // maximized child's strip in maximized mode. The maximize button's image shows
                // which mode is active.
                if (maximized == null || maximized != null && child == maximized) {
                    final PinButton max = new PinButton(null,
                            new MaximizeToggleListener(mp, child));
                    final PinButton close = new PinButton(null,
                            new SelectionHandler(mp, child));
                    max.setPinImage(maximized == null
                            ? "artwork/cell_icon_maximize.png"
                            : "artwork/cell_icon_matrix.png");
                    close.setPinImage("artwork/cell_icon_close.png");
                    max.setPinOffset(1);
                    close.setPinOffset(1);
                    cell.addChildDefault(max);
                    cell.addChildDefault(close);
                }
            }
        }

        if (maximized != null) {
            // Only the maximized child stays visible, and it takes the full bounds.
            Widget w;
            for (final Iterator i = children.iterator(); i.hasNext(); )
                if ((w = (Widget) i.next()) != maximized)
                    w.setVisible(false);
            maximized.setVisible(true);
            maximized.setBoundsRect(new Bounds(bounds));
            maximized.layout(canvas);
            int x = bounds.x + contentOffset.width;
            final int y = bounds.y + contentOffset.height;
            ToolRibbon cell;
            Size size;
            for (final Iterator iterator = cells.iterator(); iterator.hasNext(); ) {
                size = (cell = (ToolRibbon) iterator.next())
                        .measure(null, canvas);
                cell.setBoundsRect(new Bounds(x, y, size.width, size.height));
                cell.layout(canvas);
                // Each strip starts overlap before the previous one ends. Strips 80 and 90 wide,
                // starting at x 3 with bounds.x 0, land at 3 and 71.
                x += size.width - overlap;
            }
            return;
        } else {
            final int count = children.size();
            // These special cases pick shapes the formula below would not. Two children stack as
            // two rows of one, three give one on top and two below, and eight give rows of 3, 3
            // and 2.
            switch (count) {
                case 1:
                    layoutGrid(1, 1, 1, canvas);
                    break;
                case 2:
                    layoutGrid(2, 1, 1, canvas);
                    break;
                case 3:
                    layoutGrid(2, 1, 2, canvas);
                    break;
                case 8:
                    layoutGrid(3, 3, 2, canvas);
                    break;
                default:
                    // Otherwise the number of rows is the floor of the square root, and the last
                    // row takes the remainder. Five children give rows of 2 and 3, and ten give
                    // rows of 3, 3 and 4.
                    final int rows = (int) Math.floor(Math.sqrt(count));
                    final int count2 = count / rows;
                    layoutGrid(rows, count2, count - count2 * (rows - 1),
                            canvas);
                    break;
            }
        }
        for (final Iterator iterator = children.iterator(); iterator.hasNext(); )
            ((Widget) iterator.next()).layout(canvas);

        // The largest width or height of any child. The offscreen buffers are made square at this
        // size so any child fits.
        int maxSize = 0;
        for (final Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            final Widget w = (Widget) iterator.next();
            maxSize = Math.max(maxSize, Math.max(w.getBounds().width,
                    w.getBounds().height));
        }
        maxCellSize = maxSize;

        // Buffers are recreated only when pbuffers exist and the current cache is missing or
        // narrower than the largest child. Any old pair is released first, and makeCurrent is
        // called on this canvas once the new pair exists.
        if (GlCanvas.pbufferAvailable
                && (cellCache == null || cellCache.getWidth() < maxCellSize)) {
            if (cellCache != null) {
                cellCache.release();
                cellCacheAlt.release();
            }
            long time = System.currentTimeMillis();
            logDebug("CREATING BUFFFERS for " + maxCellSize);
            cellCache = GlCanvas.createOffscreen(maxCellSize, maxCellSize);
            cellCacheAlt = GlCanvas.createOffscreen(maxCellSize, maxCellSize);
            logDebug("created in " + (System.currentTimeMillis() - time));
            canvas.makeCurrent();
        }
    }

    /**
     * Does nothing during a transition. Before the preview shows, the pointer must move at least 4
     * in total across both axes from dragStart, for example 3 right and 1 down; the child is then
     * hidden and the preview takes its place.
     */
    protected final void handleDrag(final MouseEvent2 me) {
        if (transitioning)
            return;

        if (!highlight) {
            int sum = Math.abs(dragStart.x - me.x)
                    + Math.abs(dragStart.y - me.y);
            if (sum >= 4) {
                highlight = true;
                dragged.setVisible(false);
                requestRedraw();
            }
            return;
        }
        updateDragPosition(me);
        // The strip's bounds are moved to follow the preview at contentOffset, and
        // invalidateLayout makes the strip lay out again there.
        final Bounds newBounds = draggedCell.getBounds();
        newBounds.x = dragRect.x + contentOffset.width;
        newBounds.y = dragRect.y + contentOffset.height;
        draggedCell.invalidateLayout();
        requestRedraw();
    }

    /**
     * Runs at the end of the swap animation. It exchanges the dragged and target children in the
     * list, so the next layout puts each in the other's slot, then clears every drag field and
     * shows all children. When both are the same child, the two set calls leave the list
     * unchanged.
     */
    protected final void endDrag() {
        setSelected(false);
        final int srcIndex = children.indexOf(dragged);
        final int destIndex = children.indexOf(targetChild);
        // If either child is missing from children, the swap is only logged; the reset below still
        // runs.
        if (srcIndex == -1 || destIndex == -1) {
            logDebug("-----------------oooops_g"
                    + targetChild);
        } else {
            children.set(srcIndex, targetChild);
            children.set(destIndex, dragged);
        }
        invalidateLayout();
        transitioning = false;
        fromTransition = toTransition = null;
        dragging = false;
        highlight = false;
        if (targetChild != null) {
            targetChild.setVisible(true);
            targetChild.invalidateLayout();
        }
        if (dragged != null) {
            dragged.setVisible(true);
            dragged.invalidateLayout();
        }
        setFocus(null);
        draggedCell = null;
        dragged = targetChild = null;

        for (final Iterator iterator = children.iterator(); iterator.hasNext(); )
            ((Widget) iterator.next()).setVisible(true);
        // The listener, when one is set, is told to refresh after each drag ends.
        if (this.listener != null)
            listener.refresh();
        requestRedraw();
    }

    /**
     * Picks as the target the first other child whose bounds contain the preview's top-left
     * corner, falling back to the dragged child. It then builds two transitions: the dragged
     * snapshot moves from dragRect to the target's place, and the target's snapshot moves from its
     * place to the dragged child's. TransitionCallback advances transitionProgress, and its last
     * frame ends the drag.
     */
    protected final void startTransition() {
        final Point origin = new Point(dragRect.x, dragRect.y);
        Widget child;
        targetChild = null;
        for (final Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            if ((child = (Widget) iterator.next()).getBounds().contains(origin)
                    && child != dragged) {
                targetChild = child;
                break;
            }
        }
        if (targetChild == null)
            targetChild = dragged;

        final MaximizablePanel mp = this;
        mp.transitioning = true;
        mp.transitionProgress = 0.0f;
        (mp.fromTransition = new Transition()).bounds = new Bounds(mp.dragRect);
        mp.fromTransition.clipBounds = new Bounds(mp.targetChild.getBounds());
        mp.fromTransition.textSize = new Size(mp.dragged.getBounds().width,
                mp.dragged.getBounds().height);
        mp.fromTransition.painter = MaximizablePanel.cellCache;
        mp.fromTransition.palette = mp.draggedCell;
        // The target's snapshot goes into the second buffer so the dragged snapshot in cellCache
        // is kept.
        if (cellCacheAlt != null)
            mp.targetChild.render(cellCacheAlt);
        (mp.toTransition = new Transition()).bounds = new Bounds(
                mp.targetChild.bounds);
        mp.toTransition.clipBounds = new Bounds(mp.dragged.getBounds());
        mp.toTransition.textSize = new Size(mp.targetChild.getBounds().width,
                mp.targetChild.getBounds().height);
        mp.toTransition.painter = cellCacheAlt;
        mp.toTransition.palette = mp.findCellFor(mp.targetChild);

        // The target is hidden so only its moving snapshot is seen.
        mp.targetChild.setVisible(false);
        mp.targetCell = mp.findCellFor(mp.targetChild);
        final TransitionCallback callback = new TransitionCallback(mp);
        final long delay = 10L;
        Animator2.addAnimation(callback, 250, delay);

    }

    /**
     * Interpolates from the dragged child's full size toward dragSize; for example, width 300 to
     * 200 at resizeProgress 0.5 gives 250. The int casts drop fractions.
     */
    protected final void updateDragSize() {
        final float startWidth = dragged.getBounds().width;
        final float startHeight = dragged.getBounds().height;
        final float endWidth = dragSize.width;
        final float endHeight = dragSize.height;
        final float width = startWidth + (endWidth - startWidth)
                * resizeProgress;
        final float height = startHeight + (endHeight - startHeight)
                * resizeProgress;
        dragRect.width = (int) width;
        dragRect.height = (int) height;
    }

    /**
     * Moves the preview by the pointer's travel since dragStart, added to the slot origin. A start
     * of (50, 40), slot (0, 0) and pointer (70, 45) give (20, 5).
     */
    protected final void updateDragPosition(final MouseEvent2 me) {
        final Point dragPoint = me.toPoint();
        final Point dragSubOrigin = dragPoint.subtract(dragStart);
        final Point absPos = dragSubOrigin.add(dragOrigin);
        dragRect.x = absPos.x;
        dragRect.y = absPos.y;
        updateDragSize();
    }

    /**
     * Splits the bounds into rows and columns separated by gap. Every row has columns cells except
     * the last, which has lastRowColumns, and children are assigned in order, so the total must
     * equal the child count.
     */
    private void layoutGrid(final int rows, final int columns,
                            final int lastRowColumns, final GlCanvas canvas) {
        int y = bounds.y;
        final int rowSpacing = rows == 1 ? 0 : rows - 1;
        // Row height leaves room for the gaps, and the last row takes whatever remains so rounding
        // is absorbed. For example, height 305 with three rows and gap 5 gives heights 98, 98 and
        // 99.
        int rowHeight = (bounds.height - rowSpacing * gap) / rows;
        final int ySpacing = gap;
        int index = 0;
        for (int i = 0; i != rows; i++) {
            final ChildList row = new ChildList();
            this.rows.add(row);
            // Only rows before the last are marked visible, and their bounds include the gap below
            // so paint can draw a separator there.
            row.visible = (i != rows - 1);
            if (i == rows - 1) {
                rowHeight = bounds.getBottom() - y;
            }
            row.bounds = new Bounds(bounds.x, y, bounds.width, i == rows - 1
                    ? rowHeight
                    : rowHeight + ySpacing);
            final int cols = i == rows - 1 ? lastRowColumns : columns;
            final int columnSpacing = cols == 1 ? 0 : cols - 1;
            // Columns share the width left after the gaps; for example, 205 wide with two columns
            // gives 100 each, at x offsets 0 and 105.
            final int colWidth = (bounds.width - columnSpacing * gap) / cols;

            int x = bounds.x;
            for (int k = 0; k != cols; k++) {
                final ItemBinding cel = new ItemBinding();
                row.children.add(cel);
                cel.bounds = new Bounds(x, y, colWidth, rowHeight);
                // cells and children are walked with the same index, relying on layout having
                // built one strip per child in child order.
                cel.palette = (ToolRibbon) cells.get(index);
                cel.item = (Widget) children.get(index++);
                cel.item.setBoundsRect(new Bounds(cel.bounds));
                cel.selected = k != cols - 1;
                final Size size = cel.palette.measure(null, canvas);
                cel.palette
                        .setBoundsRect(new Bounds(x + contentOffset.width, y + contentOffset.height,
                                size.width, size.height));
                cel.palette.layout(canvas);
                x += colWidth + gap;
            }
            y += rowHeight + ySpacing;
        }
    }
    public final void setLastSelected(final Widget lastSelected) {
        this.lastSelected = lastSelected;
    }

    public final Widget getLastSelected() {
        return lastSelected;
    }


    protected ItemListener listener;

    public final void setListener(final ItemListener listener) {
        this.listener = listener;
    }
}
