package unnamed;

final class GridScroller extends Scroller
{

	private GridPanel owner;

	/**
	 * Each offset change re-derives the panel's axis position.
	 */
	GridScroller(GridPanel owner)
	{
		this.owner = owner;
	}

	@Override
	protected final void onOffsetChanged()
	{
		owner.layoutContent();
	}
}
