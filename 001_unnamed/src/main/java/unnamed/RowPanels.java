package unnamed;

import java.util.Iterator;

/**
 * Widgets of one tab of the mass configuration panel: the list of setting rows and, when several
 * devices are edited, the tables of the selected setting's values and of the devices holding one.
 */
public final class RowPanels {

    private static final Color2 errorColor = Color2.fromRgb(0xF5C6C6);

    public SelectionList table;
    public SplitPanel split;
    public TreeList valueTable;
    public TreeList deviceTable;
    public TextLabel2 valueTitle;
    public TextLabel2 deviceTitle;

    public final MenuEntry findRow(AggregateProperty property) {
        for (Iterator it = table.getItems().iterator(); it.hasNext();) {
            MenuEntry row = (MenuEntry) it.next();
            if (row.data == property) {
                return row;
            }
        }
        return null;
    }

    // marks a row whose value is refused and shows the reason under it
    public final void updateRow(AggregateProperty property) {
        MenuEntry row = findRow(property);
        if (row == null) {
            return;
        }
        row.color = property.hasError() ? errorColor : null;
        int index = table.getItems().indexOf(row);
        if (property.hasError() && index >= 0) {
            TextLabel2 message = new TextLabel2(property.getError());
            message.setColor(Color2.RED);
            // the reason's cells follow the row's own, and MassConfigPanel.removeEmptyRow removes both
            TextLabel2 blank = new TextLabel2("");
            int at = table.getChildren().indexOf(row.rightItem) + 1;
            if (at == 0) {
                at = table.getChildren().size();
            }
            blank.setLayoutData(new ItemTag(1));
            message.setLayoutData(new ItemTag(2));
            table.insertChild(blank, at);
            table.insertChild(message, at + 1);
            MenuEntry errorRow = new MenuEntry(blank, message);
            table.getItems().add(index + 1, errorRow);
        }
        table.invalidateLayout();
    }
}
