/*
 * When the picker confirms, writes the picked date into the field's date button in the field's own
 * pattern, so parseSelectedSeconds can read it back.
 */
package unnamed;

final class ConfirmDateListener
implements EventListener2
{
	private DatePickerDialog dialog;
	private DateTimeField	   owner;

	ConfirmDateListener(DateTimeField field, DatePickerDialog datePicker)
	{
		this.owner = field;
		this.dialog = datePicker;
	}

	@Override
	public final void actionPerformed(GenericEvent event)
	{
		DatePickerDialog datePicker;

		this.owner.dateButton.replaceText(this.owner.dateFormat.format((datePicker = this.dialog).calendar.getTime()));
	}
}
