package unnamed;

/** Takes the device picked in an UNDER_TOPOLOGY expression into its filter. */
final class TopologyTargetListener implements EventListener2 {
    private UnderTopologyExpression owner;

    TopologyTargetListener(UnderTopologyExpression owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        ChainFilter filter = this.owner.expression;
        filter.target = (GroupItem) MainWindow.getContext().getNode(this.owner.devicePicker.getSelectedInteger().intValue());
        filter.targetId = filter.target.id;
    }
}
