package unnamed;

/**
 * A button of the {@link DatePickerDialog}: a month arrow (step -1 or 1) or a
 * day (step 0, the day is the button's label).
 */
final class DatePickerListener implements EventListener2 {

	private DatePickerDialog dialog;

	private int step;

	DatePickerListener(DatePickerDialog dialog, int step) {
		this.dialog = dialog;
		this.step = step;
	}

	@Override
	public final void actionPerformed(GenericEvent event) {
		if (step != 0) {
			dialog.changeMonth(step);
		} else {
			dialog.pickDay(Integer.parseInt(((Button2) event.source).getLabel()));
		}
	}
}
