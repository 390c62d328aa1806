package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The table of the node tree (GL-free: the table is laid out without a canvas
 * and driven with the events the canvas sends).
 */
class TreeListTest
{
    /** a press at the point, sent to the widget under it as the canvas does */
    static void click(Widget root, int x, int y)
    {
        root.hitTest(new Point(x, y)).dispatchEvent(TreeListRulesTest.mouse(20, x, y, 1));
        root.hitTest(new Point(x, y)).dispatchEvent(TreeListRulesTest.mouse(22, x, y, 1));
    }

    static List names(TreeList table)
    {
        List names = new ArrayList();
        for (Object row : table.getRows())
            names.add(((Node2) ((TreeRow) row).node).getName());
        return names;
    }

    @Test
    void showsSortsSelectsAndExpandsTheNodeTree()
    {
        NamedNode root = new NamedNode("Network");
        NamedNode b = new NamedNode("Site B");
        NamedNode a = new NamedNode("Site A");
        NamedNode c = new NamedNode("Site C");
        root.addChild(b);
        root.addChild(a);
        root.addChild(c);
        a.addChild(new NamedNode("AP 1"));

        TreeList table = new TreeList();
        table.setModel(new NodeTreeModel(root));
        Column name = new Column("nodeName", "Name", 200);
        name.tree = true;
        name.collapsed = true;
        table.addColumn(name);
        table.addColumn(new Column("id", "Id", 50));
        table.setRoot(root);
        table.setShowRoot(false);
        table.setBounds(0, 0, 400, 300);
        table.layout(null);

        // rows of the root's children, in the model's order, in the columns
        assertEquals(List.of("Site B", "Site A", "Site C"), names(table));
        assertEquals("Site B", table.getCellText((TreeRow) table.getRows().get(0), name));

        // a click on the "Name" header sorts by it
        click(table, 20, 10);
        assertEquals(List.of("Site A", "Site B", "Site C"), names(table));

        // a click on the second row selects it, the down key moves the selection on
        int rowY = table.getHeaderHeight() + table.getRowHeight() + 5;
        click(table, 100, rowY);
        assertEquals(b, table.getFocusedItem());
        table.dispatchEvent(TreeListRulesTest.key(40, false));
        assertEquals(c, table.getFocusedItem());
        assertEquals(1, table.getSelectedItems().size());
        assertTrue(table.getSelectedItems().contains(c));

        // a click on Site A's expander shows its child
        click(table, 5, table.getHeaderHeight() + 5);
        table.layout(null);
        assertEquals(List.of("Site A", "AP 1", "Site B", "Site C"), names(table));
    }
}
