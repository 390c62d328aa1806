package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog with a month calendar: the arrows change the month, a click on a day
 * sets {@link #calendar} to it, notifies the change listeners and closes.
 */
public final class DatePickerDialog extends Dialog {

	public Calendar calendar = Calendar.getInstance();

	private static final String[] dayNames = { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" };

	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

	public DatePickerDialog(String title, int seconds) {
		super(title);
		calendar.setTimeInMillis(seconds * 1000L);
	}

	@Override
	protected final void loadSkin() {
		super.loadSkin();
		reloadSkin();
		build();
	}

	private void build() {
		removeAll();
		addSpacerBetween(new BorderInsets(10), new BorderInsets(2));
		BagProps props = addWrapped(new Button2("<", new DatePickerListener(this, -1)));
		props.anchor = 2;
		props = addWrapped(new TextLabel2(monthFormat.format(calendar.getTime())));
		props.spanX = 5;
		props = addWrapped(new Button2(">", new DatePickerListener(this, 1)));
		props.anchor = 1;
		for (int i = 0; i != 7; ++i) {
			props = addWrapped(new TextLabel2(dayNames[i]));
			props.newRow = i == 0;
		}
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Monday is column 0
		int column = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; ++day) {
			Button2 button = new Button2(String.valueOf(day), new DatePickerListener(this, 0));
			button.setMargin(28);
			if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
				button.setStyle(1);
			}
			props = addWrapped(button);
			props.gridX = column;
			props.newRow = day == 1 || column == 0;
			column = (column + 1) % 7;
		}
		invalidateLayout();
	}

	/**
	 * Moves the shown month by the given number of months.
	 */
	final void changeMonth(int months) {
		calendar.add(Calendar.MONTH, months);
		build();
		requestRedraw();
	}

	/**
	 * Takes the day, notifies the listeners and closes.
	 */
	final void pickDay(int day) {
		calendar.set(Calendar.DAY_OF_MONTH, day);
		fireChange(new GenericEvent(this));
		close();
	}
}
