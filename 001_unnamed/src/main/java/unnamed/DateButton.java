/*
 * Text field showing a date; on event type 20 it opens its owner's date picker instead of passing
 * the event to the superclass.
 */
package unnamed;

final class DateButton
extends TextField
{
	private int		  seconds;
	private DateTimeField owner;

	DateButton(DateTimeField field, String text, int seconds)
	{
		super(text);
		this.owner = field;
		this.seconds = seconds;
	}

	@Override
	public final boolean dispatchEvent(EventBase event)
	{
		switch (event.eventType)
		{
			case 20:
				this.owner.openDatePicker(this.seconds);
				return true;
		}
		return super.dispatchEvent(event);
	}
}
