package unnamed;

/**
 * Applies the value edited in a mass-configuration row.
 */
final class FieldActionListener implements EventListener2 {

    private MassConfigPanel owner;
    private MenuEntry row;
    private RowPanels panels;

    FieldActionListener(MassConfigPanel owner, MenuEntry row, RowPanels panels) {
        this.owner = owner;
        this.row = row;
        this.panels = panels;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        owner.onFieldChanged(row, panels);
    }
}
