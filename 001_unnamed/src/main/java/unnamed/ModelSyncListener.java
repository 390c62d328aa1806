package unnamed;

/**
 * Fills the user name and password fields when a saved server is picked in the server list.
 */
final class ModelSyncListener implements EventListener2
{
    private SettingsLoginWindow window;

    ModelSyncListener(SettingsLoginWindow window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(GenericEvent evt)
    {
        Object selected = ((DropDown) evt.source).selected;
        if (selected instanceof ProfileEntry)
        {
            ProfileEntry entry = (ProfileEntry) selected;
            this.window.userField.replaceText(entry.name);
            this.window.passwordField.replaceText(entry.password);
        }
    }
}
