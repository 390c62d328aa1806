/*
 * Opens the MonitoringSettings panel through the owning control panel's model when fired.
 */
package unnamed;

final class MonitoringSettingsAction implements EventListener2
{
	private ControlPanel owner;

	MonitoringSettingsAction(ControlPanel owner)
	{
		this.owner = owner;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(MonitoringSettings.class, 1, owner.model);
	}
}
