package unnamed;

/**
 * Package local close dialog listener
 */
final class CloseListener implements EventListener2 
{

	/**
	 * Dialog associated with this listener
	 */
	private Dialog dialog;
	
	/**
	 * Constructor
	 * 
	 * @param dialog
	 */
	CloseListener(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(GenericEvent event) 
	{
		// Closes the dialog on any event; the event itself is ignored.
		dialog.close();
	}

}
