package unnamed;

/**
 * Package local listener
 */
final class CloseAfterListener implements EventListener2 
{

	/**
	 * Inner listener
	 */
	private EventListener2 listener;
	/**
	 * Target dialog
	 */
	private Dialog dialog;
	
	/**
	 * Constructor
	 * 
	 * @param listener
	 * @param dialog
	 */
	CloseAfterListener(EventListener2 listener, Dialog dialog)
	{
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(GenericEvent event)
	{
		// The inner listener runs before the dialog closes, so it still sees the dialog attached.
		// A null listener throws here.
		listener.actionPerformed(event);
		dialog.close();
	}

}
