/*
 * Whenever the tabs fire a change, stores the user panel's selected tab index in the shared static
 * lastTab.
 */
package unnamed;

final class RefreshRateListener implements EventListener2 {
	private UserEditPanel owner;

	RefreshRateListener(UserEditPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		UserEditPanel.lastTab = owner.tabs.selectedIndex();
	}
}
