package unnamed;

/**
 * Sets the collapsed flag when triggered.
 */
final class ToggleListener implements ActionListener2 {
    private ConfigurePage owner;

    ToggleListener(ConfigurePage page) {
        owner = page;
    }

    @Override
    public final void actionPerformed(ActionEvent2 evt) {
        AppContext.getInstance().setCollapsed(true);
    }
}
