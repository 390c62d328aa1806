/*
 * Holds process-wide logging settings and the single log file shared by every CommonsLogAdapter.
 * configure reads a properties file into instance defaults and into per-logger DbSettings stored
 * in loggerConfigs, then reconfigure pushes them to every registered adapter. reloadIfModified
 * repeats this when the file's timestamp changes. Adapters call writeEntry, which opens the
 * current file on first use and reopens it once the rotation time has passed; each reopen also
 * deletes expired rotated files.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class LogSettings {

	public boolean logToConsole = false;
	public boolean logToFile = true;
	private SimpleDateFormat rotationDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	public String fileNamePrefix = "serverlog_";
	private String fileNameSuffix = ".log";
	/**
	 * Default retention of 90 days in milliseconds, applied to matching files each time a file is
	 * opened.
	 */
	private long maxAgeMillis = 90L * 24L * 60L * 60L * 1000L;
	// threshold levels: 1 trace, 2 debug, 3 info, 4 warn, 5 error, 6 fatal
	private int threshold = 2;
	public File logDir = new File(".");
	// rotation modes: 1 secondly, 2 minutely, 3 hourly, 4 daily, 5 weekly, 6 monthly, 10 never
	private int rotationMode = 4;
	private boolean showPrefix = true;
	private boolean showLevel = true;
	private boolean showDate = true;
	private long lastModified = -1;
	private File configFile;
	/**
	 * End of the current rotation period in epoch milliseconds; it is Long.MAX_VALUE when rotation
	 * is off.
	 */
	private long rotateAtMillis;
	private RandomAccessFile currentFile;
	private SimpleDateFormat entryDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	private FileChannel channel;
	private static LogSettings instance = new LogSettings();


	static Set loggers = new HashSet();
	/**
	 * Per-logger configs keyed by logger name, filled by configure and read by adapters and by
	 * reconfigure.
	 */
	static Map loggerConfigs = Collections.synchronizedMap(new HashMap()); 


	private static String getStringProperty(Properties props, String key, String def) {
		String value = props.getProperty(key);
		if (value == null || value.trim().length() == 0)
			return def;
		return value;
	}

	/**
	 * Only "yes", in any case, gives true, so a value such as "true" gives false. A missing or
	 * blank value keeps the default.
	 */
	private static boolean getBooleanProperty(Properties props, String key, boolean def) {
		String value = props.getProperty(key);
		if (value == null || value.trim().length() == 0)
			return def;
		return value.compareToIgnoreCase("yes") == 0 ? true : false;
	}

	/**
	 * loggerName is a key prefix: "" for the global keys or "logger.<name>." for one logger.
	 * Absent keys keep the config's current value, and an unknown threshold word leaves count
	 * unchanged. The prefix defaults to the config title, so a configured logger always ends up
	 * with a non-null prefix.
	 */
	private void readLoggerConfig(Properties props, String loggerName, DbSettings config) {
		String s = getStringProperty(props, loggerName + "threshold", null);
		if (s != null) {
			if (s.equals("trace"))
				config.count = 1;
			else if (s.equals("debug"))
				config.count = 2;
			else if (s.equals("info"))
				config.count = 3;
			else if (s.equals("warn"))
				config.count = 4;
			else if (s.equals("error"))
				config.count = 5;
			else if (s.equals("fatal"))
				config.count = 6;
		}
		config.prefix = getStringProperty(props, loggerName + "prefix", config.title).trim();
		String dateFormat = getStringProperty(props, loggerName + "logEntryDatePattern", null);
		if (dateFormat != null) {
			config.dateFormat = new SimpleDateFormat(dateFormat);
		}
		config.readOnly = getBooleanProperty(props, loggerName + "showDate", config.readOnly);
		config.shared = getBooleanProperty(props, loggerName + "showLevel", config.shared);
		config.showPrefix = getBooleanProperty(props, loggerName + "showPrefix", config.showPrefix);
		config.compressed = getBooleanProperty(props, loggerName + "logToConsole", config.compressed);
		config.enabled = getBooleanProperty(props, loggerName + "logToFile", config.enabled);
	}

	/**
	 * Takes the segment between "logger." and the next dot: "logger.db.threshold" yields "db",
	 * while "logger.db" with no further dot is skipped. The set collapses a logger's several keys
	 * into one name.
	 */
	private static Set loggerNames(Properties p) {
		Set loggers = new HashSet();
		Iterator props = p.keySet().iterator();
		while (props.hasNext()) {
			Object key0 = props.next();
			if (!(key0 instanceof String))
				continue;
			String key = (String) key0;
			if (key.startsWith("logger.")) {
				int dot = key.indexOf('.', "logger.".length());
				if (dot != -1) {
					loggers.add(key.substring("logger.".length(), dot));
				}
			}
		}
		return loggers;
	}

	/**
	 * Returns true whenever the timestamp changed, even if the reload then failed. The file is
	 * reopened so new name or rotation settings take effect at once.
	 */
	public final boolean reloadIfModified() {
		if (configFile != null) {
			long modified = configFile.lastModified();
			if (lastModified != modified) {
				lastModified = modified;
				try {
					configure(configFile);
					openLogFile();
				} catch (Throwable t) {
					t.printStackTrace();
					System.err.println("failed reloading logging configuration: " + t);
				}
				return true;
			}
		}
		return false;
	}

	public final LogSettings configure(File file) {
		// Cleared first so that loggers dropped from the file fall back to defaults in the
		// reconfigure call below. That call also runs when the file is missing or unreadable.
		loggerConfigs.clear();
		if (!file.exists()) {
			System.err.println("Loggging configuration file " + file.getAbsolutePath()
					+ " does not, using defaults");
		} else {
			try {
				Properties p = new Properties();
				FileInputStream fis = new FileInputStream(file);
				p.load(new InputStreamReader(fis));

				fis.close();

				lastModified = file.lastModified();
				configFile = file;
				
				// Global keys are read into a throwaway config seeded from the current defaults,
				// then copied into the instance fields that createConfig uses for every later
				// config.
				DbSettings config = createConfig("default");
				readLoggerConfig(p, "", config);
				threshold = config.count;
				showDate = config.readOnly;
				showLevel = config.shared;
				showPrefix = config.showPrefix;
				entryDateFormat = config.dateFormat;
				logToConsole = config.compressed;
				logToFile = config.enabled;

				// A non-numeric value throws here, and the catch below then skips every later
				// setting while the ones already copied stay in effect. Example: 7 gives 7 ×
				// 86,400,000 = 604,800,000 ms.
				int maxAge = Integer.valueOf(getStringProperty(p, "numDaysToKeepLogs", "-1")).intValue();
				if (maxAge != -1) {
					maxAgeMillis = maxAge * 24L * 60L * 60L * 1000L;
				}

				String rotate = getStringProperty(p, "rotateLogFiles", null);
				if (rotate != null) {
					if (rotate.equals("secondly"))
						rotationMode = 1;
					else if (rotate.equals("minutely"))
						rotationMode = 2;
					else if (rotate.equals("hourly"))
						rotationMode = 3;
					else if (rotate.equals("daily"))
						rotationMode = 4;
					else if (rotate.equals("weekly"))
						rotationMode = 5;
					else if (rotate.equals("monthly"))
						rotationMode = 6;
					else if (rotate.equals("never"))
						rotationMode = 10;
				}

				String datePattern = getStringProperty(p, "rotationDatePattern", null);
				String fileBase = getStringProperty(p, "fileNamePattern", null);
				// Both keys are needed. Example: fileNamePattern "app_${rotation.date}.txt" gives
				// prefix "app_" and suffix ".txt". Without the token the whole pattern becomes the
				// prefix, the suffix is empty and the previous date format is kept.
				if (datePattern != null && fileBase != null) {
					String token = "${rotation.date}";
					int datePatternIndex = fileBase.indexOf(token);
					if (datePatternIndex == -1) {
						fileNamePrefix = fileBase;
						fileNameSuffix = "";
					} else {
						fileNamePrefix = fileBase.substring(0, datePatternIndex);
						fileNameSuffix = fileBase.substring(datePatternIndex + token.length());
						rotationDateFormat = new SimpleDateFormat(datePattern);
					}
				}

				String loggingDir = getStringProperty(p, "logsDir", null);
				if (loggingDir != null) {
					// Only the first ${user.home} occurrence is replaced.
					String home = System.getProperty("user.home");
					String subst = "${user.home}";
					if (home != null) {
						int index = loggingDir.indexOf(subst);
						if (index != -1) {
							loggingDir = loggingDir.substring(0, index) + home
									+ loggingDir.substring(index + subst.length());
						}
					}
					logDir = new File(loggingDir);
				}

				// Each logger's config starts from the global defaults just read, so its own keys
				// override only the settings they name.
				Iterator loggers = loggerNames(p).iterator();
				while (loggers.hasNext()) {
					String logger = (String) loggers.next();
					DbSettings loggerConfig = createConfig(logger);
					loggerConfig.title = logger;
					readLoggerConfig(p, "logger." + logger + ".", loggerConfig);
					loggerConfigs.put(logger, loggerConfig);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				System.err.println("Failed loading logging configuration: " + t);
			}
		}

		reconfigure();
		return this;
	}

	/**
	 * Closes the previous file and purges expired matching files. It then truncates the current
	 * time to the start of its rotation period to build the name, opens that file for appending
	 * and sets rotateAtMillis to the start of the next period.
	 */
	private void openLogFile() throws IOException {
		if (channel != null) {
			channel.close();
			currentFile.close();
		}

		List files = new ArrayList();
		File[] list;
		if ((list = logDir.listFiles()) != null) {
			File[] arr$ = list;
			int len$ = list.length;
			for (int i$ = 0; i$ < len$; i$++) {
				File f;
				String name = (f = arr$[i$]).getName();
				if (f.isFile() && name.startsWith(fileNamePrefix)
						&& name.endsWith(fileNameSuffix)) {
					files.add(f);
				}
			}
		}

		if (maxAgeMillis != -1)
			deleteExpiredFiles(files);

		Date now = new Date();
		Date rotateDate;
		// With rotation off, the name is built from the current time and the file never rotates.
		if (rotationMode == 10) {
			rotateDate = now;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			switch (rotationMode) {
			case 1: // secondly
				cal.set(Calendar.MILLISECOND, 0);
				break;
			case 2: // minutely
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				break;
			case 3: // hourly
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				break;
			case 4: // daily
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				break;
			case 5: // weekly
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
				break;
			case 6: // monthly
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				break;
			default:
				break;
			}

			rotateDate = cal.getTime();
		}

		// Reopening within the same period yields the same name, so entries keep appending to one
		// file.
		String fileName = fileNamePrefix + rotationDateFormat.format(rotateDate) + fileNameSuffix;
		if (!logDir.exists()) {
			logDir.mkdirs();
		}

		File logFile;
		if (!(logFile = new File(logDir, fileName)).exists()) {
			logFile.createNewFile();
		}

		this.currentFile = new RandomAccessFile(logFile, "rw");
		// Seeking to the end makes writes append instead of overwriting earlier entries.
		currentFile.seek(currentFile.length());
		channel = currentFile.getChannel();

		// Example for hourly rotation: a file opened at 14:35:12 is named for 14:00:00 and rotates
		// at 15:00:00. In daily mode the same moment gives midnight and the following midnight.
		if (rotationMode != 10) {
			Calendar rotateAtCal = Calendar.getInstance();
			rotateAtCal.setTime(rotateDate);
			switch (rotationMode) {
			case 1:
				rotateAtCal.add(Calendar.SECOND, 1);
				break;
			case 2:
				rotateAtCal.add(Calendar.MINUTE, 1);
				break;
			case 3:
				rotateAtCal.add(Calendar.HOUR, 1);
				break;
			case 4:
				rotateAtCal.add(Calendar.DAY_OF_YEAR, 1);
				break;
			case 5:
				rotateAtCal.add(Calendar.WEEK_OF_YEAR, 1);
				break;
			case 6:
				rotateAtCal.add(Calendar.MONTH, 1);
				break;
			default:
				break;
			}

			rotateDate = rotateAtCal.getTime();
		}

		rotateAtMillis = rotateDate.getTime();
		if (rotationMode == 10)
			rotateAtMillis = Long.MAX_VALUE;
	}

	/**
	 * A file is deleted when the date parsed from its name is at or before now minus maxAgeMillis.
	 * Files whose names don't parse are kept.
	 */
	private void deleteExpiredFiles(List files) {
		Date oldest = new Date(System.currentTimeMillis() - maxAgeMillis);
		Iterator files_ = files.iterator();
		while (files_.hasNext()) {
			File f = (File) files_.next();
			Date fdate;
			if ((fdate = parseFileDate(f)) != null && fdate.compareTo(oldest) <= 0) {
				f.delete();
			}
		}
	}

	/**
	 * Strips the configured prefix and suffix and parses the rest with the rotation date format.
	 * Names too short to hold a date, or that fail to parse, give null.
	 */
	private Date parseFileDate(File f) {
		String name = f.getName();
		if (name.length() <= fileNamePrefix.length() + fileNameSuffix.length())
			return null;
		name = name.substring(fileNamePrefix.length(), name.length() - fileNameSuffix.length());
		try {
			return rotationDateFormat.parse(name);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * now is the entry's timestamp from the adapter, and reaching rotateAtMillis triggers a reopen
	 * under a new name. Failures are printed together with the entry text instead of being thrown
	 * to the logging caller.
	 */
	public final void writeEntry(byte[] entry, long now) {
		try {
			if (channel == null || now >= rotateAtMillis) {
				openLogFile();
			}

			if (channel.isOpen()) {
				channel.write(ByteBuffer.wrap(entry));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			System.err.println("Failed writing to log: " + t + ", log-entry: " + new String(entry));
		}
	}

	/**
	 * Snapshots the current instance defaults into a new config. Its prefix stays null so an
	 * adapter keeps its own, and the config is not stored in loggerConfigs.
	 */
	DbSettings createConfig(String name) {
		DbSettings config = new DbSettings();
		config.dateFormat = entryDateFormat;
		config.title = name;
		config.prefix = null;
		config.count = threshold;
		config.shared = showLevel;
		config.showPrefix = showPrefix;
		config.readOnly = showDate;
		config.compressed = logToConsole;
		config.enabled = logToFile;
		return config;
	}

	public static LogSettings getInstance() {
		return instance;
	}

	/**
	 * Adapters with no entry in loggerConfigs get fresh defaults, so changed global settings reach
	 * them too.
	 */
	public final void reconfigure() {
		Iterator iter = loggers.iterator();
		while (iter.hasNext()) {
			CommonsLogAdapter adapter = (CommonsLogAdapter) iter.next();
			DbSettings config = null;
			if ((config = (DbSettings) loggerConfigs.get(adapter.name)) == null) {
				config = createConfig(adapter.name);
			}
			adapter.applyConfig(config);
		}
	}

}
