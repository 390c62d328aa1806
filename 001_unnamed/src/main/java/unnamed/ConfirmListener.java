/*
 * Forwards a button press to the text dialog's confirm step, which validates before closing.
 */
package unnamed;

final class ConfirmListener
implements EventListener2
{
	private TextInputDialog dialog;

	ConfirmListener(TextInputDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		this.dialog.onConfirm();
	}
}
