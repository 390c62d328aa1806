/*
 * Implements the commons-logging Log interface on top of the shared LogSettings singleton. The
 * constructor registers the adapter in LogSettings.loggers and applies either the named config
 * from loggerConfigs or fresh defaults, and LogSettings.reconfigure later calls applyConfig again
 * on every registered adapter. applyConfig turns a config into six level flags and six level
 * prefixes. Each level method checks its flag, prepends its prefix and passes the text to
 * writeLog, which sends the entry to the console, to LogSettings.writeEntry, or to both.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;

public final class CommonsLogAdapter implements Log {
	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	

	private boolean traceEnabled;
	private boolean debugEnabled;
	private boolean infoEnabled;
	private boolean warnEnabled;
	private boolean errorEnabled;
	private boolean fatalEnabled;

	private String tracePrefix;
	private String debugPrefix;
	private String infoPrefix;
	private String warnPrefix;
	private String errorPrefix;
	private String fatalPrefix;
	private LogSettings manager;
	private SimpleDateFormat dateFormat;
	private boolean consoleOutput;
	private boolean fileOutput;
	private boolean showDate;
	
	/**
	 * Package-visible so LogSettings.reconfigure can look up this adapter's config by name.
	 */
	String name;
	/**
	 * Fallback prefix that applyConfig overwrites whenever a config carries a non-null prefix, so
	 * the last configured value stays even if a later config has none.
	 */
	private String prefix;

	public CommonsLogAdapter(String loggerName, String prefix) {
		this.name = loggerName;
		this.prefix = prefix;
		this.manager = LogSettings.getInstance();
		DbSettings config = (DbSettings) manager.loggerConfigs.get(name);
		if (config == null) {
			config = this.manager.createConfig(name);
		}
		// Registering here is what lets later reconfigure calls reach this adapter.
		manager.loggers.add(this);
		applyConfig(config);
	}

	/**
	 * The prefix strings are reset to empty first so repeated calls don't pile up text. Example:
	 * prefix "db" with showPrefix and shared both true gives debugPrefix "db DEBUG: ".
	 */
	public final void applyConfig(DbSettings config) {
		this.tracePrefix = "";
		this.debugPrefix = "";
		this.infoPrefix = "";
		this.warnPrefix = "";
		this.errorPrefix = "";
		this.fatalPrefix = "";
		this.dateFormat = config.dateFormat;
		this.consoleOutput = config.compressed;
		this.fileOutput = config.enabled;
		this.showDate = config.readOnly;

		// config.count holds the threshold, and every level at or above it is enabled. A value
		// outside 1 to 6 hits default and leaves the flags as they were, which for a new adapter
		// means every level is off.
		int threshold = config.count;
		switch (threshold) {
		case 1: // trace
			traceEnabled = true;
			debugEnabled = true;
			infoEnabled = true;
			warnEnabled = true;
			errorEnabled = true;
			fatalEnabled = true;
			break;
		case 2: // debug
			traceEnabled = false;
			debugEnabled = true;
			infoEnabled = true;
			warnEnabled = true;
			errorEnabled = true;
			fatalEnabled = true;
			break;
		case 3: // info
			traceEnabled = false;
			debugEnabled = false;
			infoEnabled = true;
			warnEnabled = true;
			errorEnabled = true;
			fatalEnabled = true;
			break;
		case 4: // warn
			traceEnabled = false;
			debugEnabled = false;
			infoEnabled = false;
			warnEnabled = true;
			errorEnabled = true;
			fatalEnabled = true;
			break;
		case 5: // error
			traceEnabled = false;
			debugEnabled = false;
			infoEnabled = false;
			warnEnabled = false;
			errorEnabled = true;
			fatalEnabled = true;
			break;
		case 6: // fatal
			traceEnabled = false;
			debugEnabled = false;
			infoEnabled = false;
			warnEnabled = false;
			errorEnabled = false;
			fatalEnabled = true;
			break;
		default:
			break;
		}

		if (config.prefix != null) {
			prefix = config.prefix;
		}

		if (config.showPrefix) {
			tracePrefix = tracePrefix + prefix + " ";
			debugPrefix = debugPrefix + prefix + " ";
			infoPrefix = infoPrefix + prefix + " ";
			warnPrefix = warnPrefix + prefix + " ";
			errorPrefix = errorPrefix + prefix + " ";
			fatalPrefix = fatalPrefix + prefix + " ";
		}

		if (config.shared) {
			tracePrefix = tracePrefix + "TRACE: ";
			debugPrefix = debugPrefix + "DEBUG: ";
			infoPrefix = infoPrefix + "INFO: ";
			warnPrefix = warnPrefix + "WARN: ";
			errorPrefix = errorPrefix + "ERROR: ";
			fatalPrefix = fatalPrefix + "FATAL: ";
		}
	}

	/**
	 * Builds one entry: an optional timestamp and a space, the already prefixed message, then for
	 * a throwable a space, its toString and one "\tat Class.method(File:line)" line per frame, and
	 * finally the platform line separator.
	 */
	private void writeLog(String msg, Throwable t) {
		long now = System.currentTimeMillis();

		StringBuilder entry;
		if (showDate) {
			entry = new StringBuilder(dateFormat.format(new Date(now)) + " " + "");
		} else {
			entry = new StringBuilder();
		}

		entry.append(msg);
		if (t != null) {
			entry.append(" ");
			entry.append(t);

			StackTraceElement[] elements;
			int i = 0;
			for (int len = (elements = t.getStackTrace()).length; i < len; i++) {
				StackTraceElement elem = elements[i];
				entry.append(LINE_SEPARATOR);
				entry.append("\tat " + elem.getClassName() + "." + elem.getMethodName());
				entry.append("(");
				String location = elem.getFileName();
				// Frames without a file name print "Unknown source"; otherwise the line number is
				// printed as reported, even when it is negative.
				if (location != null) {
					entry.append(location + ":" + elem.getLineNumber());
				} else {
					entry.append("Unknown source");
				}
				entry.append(")");
			}

		}

		entry.append(LINE_SEPARATOR);
		String logEntry = entry.toString();

		// Entries that carry a throwable go to standard error, and all others go to standard
		// output.
		if (consoleOutput) {
			if (t != null) {
				System.err.print(logEntry);
			} else {
				System.out.print(logEntry);
			}
		}

		if (fileOutput) {
			// The entry's own timestamp is passed so LogSettings can rotate the file before
			// writing. The bytes use the platform default charset.
			manager.writeEntry(logEntry.getBytes(), now);
		}
	}

	private void writeLog(Object msg) {
		// The cast holds because every caller passes a String built by concatenation, which also
		// turns a null message into "null".
		writeLog((String) msg, null);
	}

	/**
	 * All level methods share this pattern. The one-argument forms write without a stack trace.
	 */
	public final void debug(Object msg, Throwable t) {
		if (debugEnabled) {
			writeLog(debugPrefix + msg, t);
		}
	}

	public final void debug(Object msg) {
		if (debugEnabled) {
			writeLog(debugPrefix + msg);
		}
	}

	public final void error(Object msg, Throwable t) {
		if (errorEnabled) {
			writeLog(errorPrefix + msg, t);
		}
	}

	public final void error(Object msg) {
		if (errorEnabled) {
			writeLog(errorPrefix + msg);
		}
	}

	public final void fatal(Object msg, Throwable t) {
		if (fatalEnabled) {
			writeLog(fatalPrefix + msg, t);
		}
	}

	public final void fatal(Object msg) {
		if (fatalEnabled) {
			writeLog(fatalPrefix + msg);
		}
	}

	public final void info(Object msg, Throwable t) {
		if (infoEnabled) {
			writeLog(infoPrefix + msg, t);
		}
	}

	public final void info(Object msg) {
		if (infoEnabled) {
			writeLog(infoPrefix + msg);
		}
	}

	public final void trace(Object msg, Throwable t) {
		if (traceEnabled) {
			writeLog(tracePrefix + msg, t);
		}
	}

	public final void trace(Object msg) {
		if (traceEnabled) {
			writeLog(tracePrefix + msg);
		}
	}

	public final void warn(Object msg, Throwable t) {
		if (warnEnabled) {
			writeLog(warnPrefix + msg, t);
		}
	}

	public final void warn(Object msg) {
		if (warnEnabled) {
			writeLog(warnPrefix + msg);
		}
	}

	/**
	 * These report the flags from the last applyConfig, so callers can skip building costly
	 * messages.
	 */
	public final boolean isDebugEnabled() {
		return debugEnabled;
	}

	public final boolean isErrorEnabled() {
		return errorEnabled;
	}

	public final boolean isFatalEnabled() {
		return fatalEnabled;
	}

	public final boolean isInfoEnabled() {
		return infoEnabled;
	}

	public final boolean isTraceEnabled() {
		return traceEnabled;
	}

	public final boolean isWarnEnabled() {
		return warnEnabled;
	}

}
