package unnamed;

/**
 * Opens the frequency list of a mass-configuration scan list row.
 */
final class ScanListListener implements EventListener2 {

    private MassConfigPanel owner;
    private AggregateProperty field;
    private RowPanels panels;

    ScanListListener(MassConfigPanel owner, AggregateProperty field, RowPanels panels) {
        this.owner = owner;
        this.field = field;
        this.panels = panels;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        new FrequencyListDialog(field, owner.config, owner, panels).showIn(owner);
    }
}
