package unnamed;

/**
 * Remembers the tab shown by a mass-configuration panel in the user's settings.
 */
final class ChangeRefreshListener implements EventListener2 {

    private MassConfigPanel owner;

    ChangeRefreshListener(MassConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(GenericEvent event) {
        if (owner.keyPrefix != null) {
            MainWindow.getInstance().putSetting(owner.keyPrefix + "actt", Integer.valueOf(owner.selectedIndex()));
        }
    }
}
