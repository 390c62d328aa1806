package unnamed;

/**
 * Discovery mode chosen on a discovery task's page.
 */
final class DiscoveryModeListener implements EventListener2 {

    private DiscoveryPanel page;

    DiscoveryModeListener(DiscoveryPanel page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        page.onModeChanged();
    }
}
