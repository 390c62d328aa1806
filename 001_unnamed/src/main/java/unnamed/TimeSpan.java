package unnamed;

/** The hour and minute pickers of a TIME_OF_DAY expression. */
final class TimeSpan {
    ComboBox hours;
    ComboBox minutes;

    final int totalSeconds() {
        return this.hours.getSelectedInteger().intValue() * 3600 + this.minutes.getSelectedInteger().intValue() * 60;
    }
}
