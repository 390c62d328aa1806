/*
 * Opens the DeviceDiscoverySettings panel through the owning control panel's model when fired.
 */
package unnamed;

final class DeviceDiscoveryAction implements EventListener2
{
	private ControlPanel owner;

	DeviceDiscoveryAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(DeviceDiscoverySettings.class, 1, owner.model);
	}
}
