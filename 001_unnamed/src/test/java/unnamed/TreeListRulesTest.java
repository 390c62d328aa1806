package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The selection, sorting and keyboard rules of the table, on a flat list of
 * items (GL-free).
 */
class TreeListRulesTest
{
    /** an item of the list: a name and a number */
    static final class Item implements Settings
    {
        final String name;
        final int count;

        Item(String name, int count)
        {
            this.name = name;
            this.count = count;
        }

        public Object getObject(String key)
        {
            return key.equals("name") ? name : Integer.valueOf(count);
        }

        public String getString(String key)
        {
            return String.valueOf(getObject(key));
        }

        public boolean hasKey(String key)
        {
            return true;
        }

        public String getPath(String key)
        {
            return null;
        }

        public void set(String key, Object value)
        {
        }

        public Comparator getComparator(String locale)
        {
            return null;
        }

        public Column3 getColumn(String id)
        {
            return null;
        }
    }

    static MouseEvent2 mouse(int type, int x, int y, int button)
    {
        MouseEvent2 e = new MouseEvent2();
        e.eventType = type;
        e.x = x;
        e.y = y;
        e.button = button;
        return e;
    }

    static KeyEvent2 key(int keyCode, boolean shift)
    {
        KeyEvent2 e = new KeyEvent2();
        e.eventType = 10;
        e.keyCode = keyCode;
        e.shiftDown = shift;
        return e;
    }

    List items;
    TreeList table;
    Column count;
    int rowHeight;
    int header;

    @BeforeEach
    void setUp()
    {
        items = new ArrayList();
        for (int i = 0; i != 12; i++)
            items.add(new Item("item " + i, (i * 7) % 12));
        table = new TreeList(new DeviceRowModel(items));
        table.addColumn(new Column("name", "Name", 150));
        count = table.addColumn(new Column("count", "Count", 80));
        table.setBounds(0, 0, 300, 400);
        table.layout(null);
        rowHeight = table.getRowHeight();
        header = table.getHeaderHeight();
    }

    void clickRow(int index, boolean ctrl, boolean shift)
    {
        MouseEvent2 e = mouse(20, 50, header + index * rowHeight + 3, 1);
        e.ctrlDown = ctrl;
        e.shiftDown = shift;
        table.hitTest(e.toPoint()).dispatchEvent(e);
    }

    Object row(int index)
    {
        return ((TreeRow) table.getRows().get(index)).node;
    }

    @Test
    void ctrlTogglesAndShiftExtendsFromTheLastClickedRow()
    {
        clickRow(1, false, false);
        clickRow(4, false, true);
        assertEquals(4, table.getSelectedItems().size());
        assertTrue(table.getSelectedItems().contains(row(2)));

        clickRow(2, true, false);
        assertFalse(table.getSelectedItems().contains(row(2)));
        assertEquals(3, table.getSelectedItems().size());

        // the range now starts at the toggled row
        clickRow(0, false, true);
        assertEquals(List.of(row(0), row(1), row(2)), table.getAllItems());
    }

    @Test
    void headerClicksSortByNumberAndToggleTheDirection()
    {
        List sortEvents = new ArrayList();
        table.addListener(new NodeListenerAdapter()
        {
            public void onEvent(Column column)
            {
                sortEvents.add(column);
            }
        });
        MouseEvent2 press = mouse(20, count.x + 10, 5, 1);
        table.hitTest(press.toPoint()).dispatchEvent(press);
        List ascending = new ArrayList();
        for (int i = 0; i != items.size(); i++)
            ascending.add(Integer.valueOf(((Item) row(i)).count));
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), ascending);

        table.hitTest(press.toPoint()).dispatchEvent(press);
        assertEquals(11, ((Item) row(0)).count);
        assertFalse(count.ascending);
        assertEquals(List.of(count, count), sortEvents);
    }

    @Test
    void keysMoveTheFocusAndShiftExtends()
    {
        clickRow(3, false, false);
        table.dispatchEvent(key(40, true));
        table.dispatchEvent(key(40, true));
        assertEquals(row(5), table.getFocusedItem());
        assertEquals(3, table.getSelectedItems().size());

        table.dispatchEvent(key(35, false));
        assertEquals(row(11), table.getFocusedItem());
        assertEquals(1, table.getSelectedItems().size());

        table.dispatchEvent(key(36, false));
        assertEquals(row(0), table.getFocusedItem());
    }

    @Test
    void selectionOfItemsGoneFromTheModelIsDropped()
    {
        clickRow(0, false, false);
        clickRow(2, true, false);
        Object gone = row(2);
        items.remove(gone);
        table.refresh();
        assertEquals(1, table.getSelectedItems().size());
        assertFalse(table.getSelectedItems().contains(gone));

        // "select/unselect all" selects all rows, then none
        table.rebuildActions();
        assertEquals(items.size(), table.getSelectedItems().size());
        table.rebuildActions();
        assertTrue(table.getSelectedItems().isEmpty());
    }

    @Test
    void theTopologyBranchColumnSortsByTheBranchItShows()
    {
        Device apB = new Device();
        apB.setMac("00:00:00:00:00:0B");
        Device apA = new Device();
        apA.setMac("00:00:00:00:00:0A");
        Device early = new Device();
        early.parent = apB;
        early.setScanTime(1);
        Device late = new Device();
        late.parent = apA;
        late.setScanTime(2);
        Comparator byBranch = new TopologyBranchColumn().getComparator(null);
        assertTrue(byBranch.compare(late, early) < 0, "the station below AP ..0A comes first");
    }
}
