package unnamed;

final class GridScrollListener
	implements EventListener2
{

	private GridPanel owner;

	/**
	 * Holds the panel whose layoutContent runs on each action.
	 */
	GridScrollListener(GridPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		owner.layoutContent();
	}
}
