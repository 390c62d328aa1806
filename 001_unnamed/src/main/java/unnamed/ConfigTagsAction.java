package unnamed;

final class ConfigTagsAction implements EventListener2
{
	private ControlPanel owner;
	
	ConfigTagsAction(ControlPanel panel)
	{
		owner = panel;
	}

	public final void actionPerformed(GenericEvent event)
	{
		// Opens the configuration tag table through the owning panel's view.
		owner.model.openPanel(NodeTablePanel.class, 1, owner.model);
	}
}
