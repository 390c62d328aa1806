/*
 * Base screen that keeps a view reference and can slide to another screen.
 */
package unnamed;

public abstract class ScreenBase extends Container
{
	protected ControlPanelView parent3;
	
	public ScreenBase()
	{
		
	}
	
	// Slides from this screen to the target screen; transition 2 reverses the direction.
	public final void navigateTo(ScreenBase targetScreen, int transitionId)
	{
		try
		{
			ScreenBase sourceScreen = this;
			// The target goes inside a fresh single-child container, and the slide runs between
			// this screen and that wrapper inside this screen's parent.
			Container dummy = new Container();
			dummy.setLayout(new SingleChildLayout());
			dummy.addChildDefault(targetScreen);
			SlideTransition anim = new SlideTransition();
			anim.slideBetween(sourceScreen, dummy, getParent(), transitionId == 2, true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Failures are printed and rethrown unchecked, so invalidateLayout below is reached
			// only after a successful slide.
			throw new RuntimeException(ex);
		}
		
		invalidateLayout();
	}
}
