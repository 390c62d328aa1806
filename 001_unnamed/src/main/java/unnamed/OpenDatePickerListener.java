/*
 * Opens the owner field's date picker, passing the seconds the field was built with as the
 * fallback date.
 */
package unnamed;

final class OpenDatePickerListener
implements EventListener2
{
	private int		  seconds;
	private DateTimeField owner;

	OpenDatePickerListener(DateTimeField owner, int seconds)
	{
		this.owner = owner;
		this.seconds = seconds;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		this.owner.openDatePicker(this.seconds);
	}
}
