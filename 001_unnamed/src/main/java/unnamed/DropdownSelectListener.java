package unnamed;

/**
 * Handle events from the dropdown selection,
 */
final class DropdownSelectListener
        implements EventListener2 {
    /**
     * The panel whose tab we switch.
     */
    private DropdownPanel owner;
    /**
     * The combobox to which we're listening.
     */
    private ComboBox options;

    /**
     * Creates and initializes a new select listener.
     *
     * @param owner   the panel which owns our options button.
     * @param options the options button we need to listen to.
     */
    DropdownSelectListener(DropdownPanel owner, ComboBox options) {
        this.owner = owner;
        this.options = options;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public final void actionPerformed(GenericEvent e) {
        // The combo item values are the zero-based tab numbers set in DropdownPanel.layout, so the
        // selected value goes straight to selectIndex.
        owner.selectIndex(options.getSelectedInteger());
    }
}
