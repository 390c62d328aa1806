/*
 * Change listener for the discovery form's combo; each change calls the form's cancel().
 */
package unnamed;

	final class SettingsRefreshAction implements EventListener2
	{
		private DeviceDiscoverySettings owner;

		SettingsRefreshAction(DeviceDiscoverySettings owner)
		{
			this.owner = owner;
		}

		@Override
		public final void actionPerformed(GenericEvent ev)
		{
			owner.cancel();
		}
	}
