package unnamed;

/**
 * One animation frame per step: progress eases toward 1, and the last frame commits the state.
 */
final class DrawerAnimation implements AnimationFrame 
{
	/**
	 * Open/Close direction
	 */
	private boolean opening;
	/**
	 * Local drawer
	 */
	private Drawer drawer;
	
	/**
	 * Constructor
	 * 
	 * @param localDrawer Drawer
	 * @param closeOpen Close/Open flag
	 */
	DrawerAnimation(Drawer localDrawer, boolean closeOpen)
	{
		drawer = localDrawer;
		opening = closeOpen;
	}

	@Override
	public final void onFrame(int frame, float alpha, boolean finished)
	{			
        // Apply to value with easing to make it smooth
	    float ease = 1 - alpha;
	    // Cubic ease-out. Alpha 0.5 gives 1 - 0.125 = 0.875.
	    ease = 1 - (ease * ease * ease);
		if (finished)
		{
			drawer.progress = null;
			drawer.setOpen(opening);
			drawer.opening = drawer.closing = false;
			
			// After any animation, a drawer dragged shorter than 400 gets its open height restored
			// to 400.
			if (drawer.openHeight <= 400 ) {
			    drawer.openHeight = 400;
			}
			
			// Fires the change on both opening and closing finishes.
			drawer.openDrawer();
			drawer.setSelected(false);
		}
		else
			drawer.progress = ease;
		
		// Requires a parent on every frame.
		drawer.getParent().invalidateLayout();
	}
}
