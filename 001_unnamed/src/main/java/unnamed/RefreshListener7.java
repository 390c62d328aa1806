package unnamed;

/**
 * Runs the page's scheduled task when triggered.
 */
final class RefreshListener7 implements EventListener2 {
    private ConfigurePage owner;

    RefreshListener7(ConfigurePage page) {
        owner = page;
    }

    @Override
    public final void actionPerformed(GenericEvent e) {
        owner.scheduleTask();
    }
}
