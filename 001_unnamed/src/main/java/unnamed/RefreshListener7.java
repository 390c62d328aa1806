package unnamed;

/**
 * Runs the page's scheduled task when triggered.
 */
final class RefreshListener7 implements ActionListener2 {
    private ConfigurePage owner;

    RefreshListener7(ConfigurePage page) {
        owner = page;
    }

    @Override
    public final void actionPerformed(ActionEvent2 e) {
        owner.scheduleTask();
    }
}
