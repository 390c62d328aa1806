/*
 * Opens the ServerSettingsPanel through the owning control panel's model when fired.
 */
package unnamed;

final class ServerSettingsAction implements EventListener2
{
	private ControlPanel owner;
	
	ServerSettingsAction(ControlPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(ServerSettingsPanel.class, 1, owner.model);
	}
}
