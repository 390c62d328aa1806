package unnamed;

/**
 * Selects a mass-configuration row when its editor is pressed, so the panel shows that setting's
 * values.
 */
final class FieldFocusListener implements MouseListener2 {

    private MassConfigPanel owner;
    private RowPanels panels;
    private MenuEntry row;

    FieldFocusListener(MassConfigPanel owner, RowPanels panels, MenuEntry row) {
        this.owner = owner;
        this.panels = panels;
        this.row = row;
    }

    @Override
    public final boolean mousePressed(MouseEvent2 evt) {
        if (panels.table.getSelectedItem() != row) {
            panels.table.setSelectedItem(row);
            owner.onSelectionChanged(panels.table);
        }
        return false;
    }

    @Override
    public final boolean mouseMoved(MouseEvent2 evt) {
        return false;
    }

    @Override
    public final boolean mouseReleased(MouseEvent2 evt) {
        return false;
    }

    @Override
    public final boolean mouseDragged(MouseEvent2 evt) {
        return false;
    }

    @Override
    public final boolean mouseWheel(MouseMoveEvent evt) {
        return false;
    }

    @Override
    public final boolean mouseClicked(MouseEvent2 evt) {
        return false;
    }
}
