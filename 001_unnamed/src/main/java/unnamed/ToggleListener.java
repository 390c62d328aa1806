package unnamed;

/**
 * Sets the collapsed flag when triggered.
 */
final class ToggleListener implements EventListener2 {
    private ConfigurePage owner;

    ToggleListener(ConfigurePage page) {
        owner = page;
    }

    @Override
    public final void actionPerformed(GenericEvent evt) {
        MainWindow.getInstance().setCollapsed(true);
    }
}
