/*
 * Arranges a MenuPanel's children into groups placed side by side in columns. Children are read in
 * order and split into rows (groups) at each kind-3 child. Kind-1 and kind-2 children form
 * left/right pairs inside a row, and a kind-4 child becomes the row's side label. The column count
 * is found by trying 2 up to 19 against the available width; rows are then placed column by
 * column, with a running y for each column. preferredSize runs the same layout against given
 * constraints and restores the container's bounds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuLayout extends Layout
{
    /**
     * Optional MenuEntry list, consumed one entry per left/right pair in layout order; each entry
     * receives its pair's row bounds.
     */
    private List entries;
    private int itemSpacing = 5;
    private int firstItemPadding = 20;
    private int groupSpacing = 10;
    private int columnSpacing = 10;
    private int rowSpacing = 30;
    private int groupPadding = 5;
    
    @Override
    public final Size preferredSize(Size constraints, GlCanvas canvas)
    {
        // Null constraints give null. The container bounds are temporarily set to the constraints
        // rectangle so layout works against that width. The result is the furthest right and
        // bottom edge of any child that received bounds.
        if (constraints == null)
            return null;
        Bounds old = container.getBounds() == null ? null : new Bounds(container.getBounds());
        container.setBoundsRect(new Bounds(0, 0, constraints.width, constraints.height));
        layout(canvas);
        int widthNeeded = 0;
        int heightNeeded = 0;
        Iterator iterator = ((List) container.getChildren()).iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            Widget child = (Widget)iterator.next();
            if (child.getBounds() != null)
            {
                widthNeeded = Math.max(widthNeeded, child.getBounds().getRight());
                heightNeeded = Math.max(heightNeeded, child.getBounds().getBottom());
            }
        } while (true);
        container.setBoundsRect(old);
        return new Size(widthNeeded, heightNeeded);
    }

    @Override
    public final void layoutChildren(GlCanvas canvas, List children)
    {
        layout(canvas);
    }

    /**
     * Does the full layout. Pass one groups and measures the children, pass two picks the column
     * count, and pass three assigns bounds. The passes share the rows list and the flat
     * cellWidgets list.
     */
    private void layout(GlCanvas canvas)
    {
        List children = container.getChildren();
        
        // 将元素分组成行
        List rows = new ArrayList();

        // The first row always exists, so a header at index 0 reuses it instead of leaving an
        // empty row before it.
        Row currentRow = new Row();
        currentRow.startIndex = 0;
        rows.add(currentRow);
        
        Bounds bounds = container.getBounds();
        BorderInsets theme = container.getInsets();
        if(theme != null)
            bounds = bounds.inset(theme);
        int visibleIndex = 0;
        List cellWidgets = new ArrayList();
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            Widget widget = (Widget) iterator.next();
            ItemTag itemTag = (ItemTag)widget.getLayoutData();
            // Invisible children are skipped, except kind-3 headers, which still start their
            // group.
            if (!widget.isVisible() && itemTag.kind != 3) // 标签必须显示
                continue;
            if (itemTag.kind == 3)
            {
                // A header opens a new row unless no visible child has been counted since the
                // current row started.
                if (currentRow.startIndex != visibleIndex)
                {
                    currentRow = new Row();
                    currentRow.startIndex = visibleIndex;
                    rows.add(currentRow);
                }
            }
            else
            if (itemTag.kind == 4)
            {
                // A kind-4 child is not a cell: it becomes the row's side label (owner) and only
                // advances visibleIndex.
                currentRow.labelSize = widget.measure(null, canvas);
                currentRow.owner = widget;
                visibleIndex += 1;
                continue;
            }
            // Headers fall through to here too, so a header is a cell of its own row and adds to
            // its height.
            Size sz = widget.measure(null, canvas);
            currentRow.cells.add(sz);
            cellWidgets.add(widget);
            // The first cell adds firstItemPadding (20) and later cells add itemSpacing (5). E.g.
            // a 16-high header plus one pair of 14-high halves gives 20+16+5+14+5+14 = 74.
            if (currentRow.cells.size() <= 1)
                currentRow.height += firstItemPadding;
            else
                currentRow.height += itemSpacing;
            currentRow.height += sz.height;
            // The left width is the widest kind-1 cell and the right width the widest kind-2 cell;
            // headers widen neither.
            if (itemTag.kind == 1)
                currentRow.leftWidth = Math.max(currentRow.leftWidth, sz.width);
            else
            if (itemTag.kind == 2)
                currentRow.rightWidth = Math.max(currentRow.rightWidth, sz.width);
            visibleIndex++;
        }

        for (Iterator iterator1 = rows.iterator(); iterator1.hasNext();)
        {
            Row row = (Row)iterator1.next();
            // The side label occupies the left part, so its width plus groupPadding (5) is added
            // to the row's left width.
            if (row.labelSize != null)
                row.leftWidth += groupPadding + row.labelSize.width;
        }

        // 栏目数量，自动排布算法：从2栏开始逐个尝试，直到宽度放不下或只需一行为止
        int columnCount = 1;
        List columns = new ArrayList();
        for (int i = 0; i != columns.size(); i++)
            columns.add(new Column2());
        
        // Each trial count deals rows round-robin into columns. Each column's widths are the
        // maxima seen so far. The running line width adds majorSize + columnSpacing + minorSize
        // per column, plus rowSpacing between columns.
        for (int columnCount2 = 2; columnCount2 < 20; columnCount2++)
        {
            for (int i = 0; i != columns.size(); i++)
            {
                ((Column2)columns.get(i)).majorSize = 0;
                ((Column2)columns.get(i)).minorSize = 0;
            }

            // Grows the column list to the trial count; earlier entries were zeroed just above and
            // are reused.
            for (; columns.size() < columnCount2; columns.add(new Column2()));
            
            int column = 0;
            int totalWidth = 0;
            boolean canFit = true;
            int newColumnCount = 0; // 用到的最大栏序号
            int rowCount = 1; // 用到的行数量
            for (int i = 0; i < rows.size(); i++)
            {
                Row row = (Row) rows.get(i);
                if (column != 0)
                    totalWidth += rowSpacing;
                if (i != 0 && column == 0)
                    rowCount++;
                newColumnCount = Math.max(newColumnCount, column);
                Column2 colInfo = (Column2)columns.get(column);
                colInfo.majorSize = Math.max(colInfo.majorSize, row.leftWidth);
                colInfo.minorSize = Math.max(colInfo.minorSize, row.rightWidth);
                totalWidth += colInfo.majorSize + columnSpacing + colInfo.minorSize;
                // Exceeding the width at any row rejects this count and ends the search. The
                // previous columnCount is kept, or 1 if even two columns fail.
                if (totalWidth > bounds.width)
                {
                    canFit = false;
                    break;
                }
                column++;
                if (column == columnCount2)
                {
                    column = 0;
                    totalWidth = 0;
                }
            }

            if (!canFit)
                break;
            // newColumnCount is the highest column index used, so the count never exceeds the
            // number of rows. E.g. 3 rows that fit side by side end the search at trial 3 with
            // columnCount 3, because rowCount stays 1.
            columnCount = newColumnCount + 1;
            if (rowCount == 1)
                break;
        }
        // Column widths are recomputed from scratch for the chosen count, since the trial loop
        // left values from its last, possibly rejected, attempt.
        for (Iterator iter = columns.iterator(); iter.hasNext();)
        {
            Column2 col = (Column2)iter.next();
            col.majorSize = 0;
            col.minorSize = 0;
        }

        {
            int column = 0;
            for (int i = 0; i != rows.size(); i++)
            {
                Row row = (Row) rows.get(i);
                Column2 col = (Column2)columns.get(column);
                col.majorSize = Math.max(col.majorSize, row.leftWidth);
                col.minorSize = Math.max(col.minorSize, row.rightWidth);
                column++;
                if (column == columnCount)
                    column = 0;
            }

            // ys holds the next free y of each column, starting at the top of the content area.
            int ys[] = new int[columnCount];
            for (int k = 0; k != ys.length; k++)
                ys[k] = bounds.y;

            int index = 0;
            column = 0;
            int left = bounds.x;
            int iOffset = 0;
            int rowIdx = 0;
            // cellBase points into cellWidgets at the current row's first cell, because
            // cellWidgets is one flat list of every row's cells in order.
            int cellBase = 0;

            while (iOffset < rows.size())
            {
                Row row = (Row) rows.get(iOffset++);
                int top = ys[column];
                Column2 col = (Column2)columns.get(column);
                // Each column is split in the middle of the columnSpacing gap after its left part.
                // Left halves are right-aligned to leftMarge, and right halves start at
                // rightMarge. E.g. left 0, majorSize 80 and spacing 10 give rMarge 85, leftMarge
                // 80 and rightMarge 90.
                int leftMargin = col.majorSize + columnSpacing;
                int width = leftMargin + col.minorSize;
                int rMarge = left + col.majorSize + columnSpacing / 2;
                int leftMarge = rMarge - columnSpacing / 2;
                int rightMarge = rMarge + columnSpacing / 2;
                // top1 records the y of the row's first pair, so the side label's height can be
                // compared against the pairs' span.
                int top1 = -1;
                for (rowIdx = 0; rowIdx < row.cells.size(); rowIdx++)
                {
                    Widget child = (Widget)cellWidgets.get(cellBase + rowIdx);
                    ItemTag layout = (ItemTag)child.getLayoutData();

                    Size sz = (Size) row.cells.get(rowIdx);

                    // A header spans the full column width. The side label, if any, is placed
                    // directly under it, before the groupSpacing gap.
                    if (layout.kind == 3)
                    {
                        child.setBounds(left, top, width, sz.height);
                        top += sz.height;

                        if (row.owner != null)
                            row.owner.setBounds(left, top, row.labelSize.width, row.labelSize.height);
                        top += groupSpacing;
                    }
                    else if (layout.kind == 1 || layout.kind == 2)
                    {
                        // 找一下这一项的另外一半
                        Size sz1 = sz;
                        Widget child1 = child;
                        if (rowIdx + 1 == row.cells.size())
                        {
                            log("ooops");
                        }
                        // A kind-1 or kind-2 cell takes the next cell as its partner and rowIdx
                        // skips past it, so both halves of a pair must be added as consecutive
                        // children.
                        child = (Widget)cellWidgets.get(cellBase + ++rowIdx);
                        sz = (Size) row.cells.get(rowIdx);

                        if (top1 == -1)
                            top1 = top;
                        // Both halves are centered vertically within the taller one; e.g. heights
                        // 12 and 20 put the shorter half 4 pixels lower.
                        int height = Math.max(sz1.height, sz.height);
                        child1.setBounds(leftMarge - sz1.width, top + (height - sz1.height) / 2, sz1.width, sz1.height);
                        child.setBounds(rightMarge, top + (height - sz.height) / 2, sz.width, sz.height);
                        // Each pair consumes one entry in order, so the list needs at least as
                        // many entries as there are pairs.
                        if (entries != null)
                        {
                            ((MenuEntry)entries.get(index++)).bounds = new Bounds(left, top, width, sz.height);
                        }
                        // The next pair starts below the right half's height plus itemSpacing.
                        top += sz.height + itemSpacing;
                    }
                }

                cellBase += row.cells.size();
                // If the side label is taller than the span from the first pair to the current
                // top, top is pushed down to make room for it.
                if (row.owner != null)
                {
                    int rowHeight = top - top1;
                    if (rowHeight < row.labelSize.height)
                        top += row.labelSize.height - (top - top1);
                }
                // The next row placed in this column starts firstItemPadding (20) lower.
                ys[column] = top + firstItemPadding;
                column++;
                
                // After the last column, x returns to the left edge; otherwise it moves right by
                // this column's width plus rowSpacing.
                if (column == columnCount)
                {
                    left = bounds.x;
                    column = 0;
                } 
                else  
                    left += rowSpacing + width;
            }

            // Each child then lays out its own contents inside the bounds just assigned.
            for (Iterator iterator = children.iterator(); iterator.hasNext();)
            {
                Widget child = (Widget)iterator.next();
                child.layout(canvas);
            }

        }
    }

    public final void setEntries(List entries)
    {
        this.entries = entries;
    }

    public final void setColumnSpacing(int columnSpacing)
    {
        this.columnSpacing = 5;
    }

    public final void setRowSpacing(int rowSpacing)
    {
        this.rowSpacing = 20;
    }
}
