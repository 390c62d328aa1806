package unnamed;

/**
 * Package local listener
 */
final class DrawerToggleListener implements EventListener2 
{

	/**
	 * Local drawer
	 */
	private Drawer drawer;
	
	/**
	 * Constructor
	 * 
	 * @param localDrawer
	 */
	DrawerToggleListener(Drawer localDrawer) 
	{
		drawer = localDrawer;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		// A handle click toggles the drawer. Clicks are ignored while it animates.
		drawer.toggle();
	}
}
