package unnamed;

/**
 * Shows the values of the setting whose row was chosen in a mass-configuration tab.
 */
final class PropertySelectionListener implements EventListener2 {

    private MassConfigPanel owner;
    private SelectionList list;

    PropertySelectionListener(MassConfigPanel owner, SelectionList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        if (list.getSelectedItem() != null) {
            owner.onSelectionChanged(list);
        }
    }
}
