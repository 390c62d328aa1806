package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a time value of a table cell: a Long is milliseconds, another
 * Number seconds since the epoch.
 */
public final class DateFormatter {

	private SimpleDateFormat format;

	public DateFormatter(String pattern) {
		format = new SimpleDateFormat(pattern);
	}

	public final String format(Object value) {
		if (value instanceof Long) {
			long ms = ((Long) value).longValue();
			return ms == 0 ? "" : format.format(new Date(ms));
		}
		if (value instanceof Number) {
			long s = ((Number) value).longValue();
			return s == 0 ? "" : format.format(new Date(s * 1000L));
		}
		if (value instanceof Date) {
			return format.format((Date) value);
		}
		return value == null ? "" : value.toString();
	}
}
