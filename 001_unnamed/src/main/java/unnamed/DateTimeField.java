/*
 * Lets the user pick a date, a time of day, or both, starting from a timestamp in seconds, and
 * reads the choice back as seconds. The date is held as formatted text in a disabled field,
 * changed through a picker dialog and parsed back with the same pattern; the time sits in hour and
 * minute boxes.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeField
extends Container
{

	private boolean			  hasDate;
	private boolean			  hasTime;
	protected TextField		  dateButton;
	private ComboBox		  hourBox;
	private ComboBox		  minuteBox;
	/**
	 * Locale.ENGLISH fixes the month names, so parsing the button text does not depend on the
	 * machine's locale.
	 */
	SimpleDateFormat		  dateFormat	= new SimpleDateFormat(
														"dd MMM yyyy",
														Locale.ENGLISH);

	public DateTimeField(boolean hasDate, boolean hasTime, int seconds)
	{
		this.hasDate = hasDate;
		this.hasTime = hasTime;
		setLayout(new BoxLayout(0, 5));

		if (hasDate)
		{
			Date date = TimeUtils.toDate(seconds);
			dateButton = new DateButton(this, dateFormat.format(date), seconds);
			dateButton.setMargin(75);		
			dateButton.setDisabled(true);
			addChildDefault(dateButton);
			addChildDefault(new Button2("...").setMargin(30).addChangeListener(new OpenDatePickerListener(this, seconds)));
		}

		if (hasTime)
		{
			hourBox = new ComboBox();
			minuteBox = new ComboBox();
			for (int hour = 0; hour <= 23; hour++)
			{
				hourBox.addItem((hour < 10 ? "0" : "") + hour + " Hr.", hour);
			}
			for (int minute = 0; minute <= 59; minute++)
			{
				minuteBox.addItem((minute < 10 ? "0" : "") + minute + " Min.", minute);
			}

			// Example: 45300 seconds into the day gives 12 hours and a remainder of 2100, so 35
			// minutes.
			int secondsOfDay = TimeUtils.secondsOfDayAt(seconds);
			int hours = secondsOfDay / 3600;
			int minutes = (secondsOfDay % 3600) / 60;

			hourBox.selectByValue(hours);
			minuteBox.selectByValue(minutes);

			hourBox.setMargin(80);
			minuteBox.setMargin(80);
			addChildDefault(hourBox);
			addChildDefault(minuteBox);
		}
	}	

	protected final void openDatePicker(int dateTime)
	{
		DatePickerDialog datePicker;
		// A date already shown in the field wins over the timestamp the field was built with; a
		// failed parse returns -1 and falls back to that timestamp.
		int datePicked = parseSelectedSeconds();
		(datePicker = new DatePickerDialog("Select Date", (datePicked != -1 ? datePicked
				: dateTime))).showWith(this, new ConfirmDateListener(this, datePicker));
	}

	private int parseSelectedSeconds()
	{
		try
		{
			return TimeUtils.toTimestamp(this.dateFormat.parse(this.dateButton.getText()));
		}
		catch (ParseException e)
		{
			return -1;
		}
	}

	public final String validate()
	{
		String message = null;
		if (hasDate && (parseSelectedSeconds() == -1))
		{
			message = "Invalidate date";
		}
		return message;
	}

	public final int getSecondsOfDay()
	{
		int seconds = 0;

		if (hasTime)
		{
			// Adds hour * 3600 + minute * 60 to the parsed date's seconds; for example, 9 h 30 min
			// adds 34200.
			seconds += hourBox.getSelectedInteger() * 3600 + minuteBox.getSelectedInteger() * 60;
		}
		if (hasDate)
		{
			seconds += parseSelectedSeconds();
		}
		return seconds;
	}
}
