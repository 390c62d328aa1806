package unnamed;

final class ChartSetsAction implements EventListener2
{
	private ControlPanel owner;

	ChartSetsAction(ControlPanel panel)
	{
		this.owner = panel;
	}

	public final void actionPerformed(GenericEvent event)
	{
		// Opens the chart set list through the owning panel's view.
		owner.model.openPanel(ChartSetEditor.class, 1, owner.model);
	}
}
