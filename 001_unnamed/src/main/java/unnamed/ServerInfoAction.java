/*
 * Opens the DiagnosticsPanel through the owning control panel's model when fired.
 */
package unnamed;

final class ServerInfoAction implements EventListener2
{
	private ControlPanel owner;
	
	ServerInfoAction(ControlPanel panel)
	{
		this.owner = panel;
	}
	
	public final void actionPerformed(GenericEvent event)
	{
		owner.model.openPanel(DiagnosticsPanel.class, 1, owner.model);
	}
}
