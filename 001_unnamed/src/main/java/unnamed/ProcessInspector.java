/*
 * Builds a diagnostics snapshot of the running process as plain text or HTML. When run on its own
 * thread, it logs the snapshot as an info message every five seconds. buildReport gathers version
 * strings, system properties, heap figures, counters from static fields of HttpDaemon and
 * SyslogTracker, and a listing of every thread. describeThread and describeFrame format the thread
 * lines, and ThreadIdComparator orders the threads by id. startInspector sets the name used in the
 * headings and starts the loop in run.
 */
package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProcessInspector implements Runnable {

	/**
	 * Pause between reports in run.
	 */
	private int intervalMillis = 5000;
	private String instanceName;
	/**
	 * Supplies per-thread CPU time to describeThread.
	 */
	private ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();


	public ProcessInspector() {}

	public ProcessInspector(String name) {
		this.instanceName = name;
	}

	/**
	 * Each call starts another thread on this same instance, so all of them share instanceName and
	 * threadBean.
	 */
	public final void startInspector(String name) {
		this.instanceName = name;
		new Thread(this).start();
	}

	/**
	 * Appends the report to buf and returns the same builder. In HTML mode lines end with "<br/>"
	 * and the header is wrapped in bold and heading tags. In text mode lines end with a newline.
	 */
	public final StringBuilder buildReport(StringBuilder buf, boolean html) {
		StringBuilder buf1 = buf;
		boolean b = html;
		String s = b ? "<br/>" : "\n";
		Runtime rt = Runtime.getRuntime();

		if (b) buf1.append("<b>").append("<h3>");
		String osStatus = s;
		// The up-time line shows the time since ServerApp.lastSaveTime, truncated to whole seconds
		// before formatting.
		long l = System.currentTimeMillis() - ServerApp.lastSaveTime;
		int uptimeSeconds = (int) (l / 1000);
		String uptime = NumberFormats.formatDuration(uptimeSeconds);
		String upTime = uptime;
		String msg = "--- airControl 2 ".concat(String.valueOf(instanceName))
									 .concat(" diagnostics snapshot generated on ")
									 .concat(String.valueOf(TimeUtils.nowString()))
									 .concat(" ---")
									 .concat(String.valueOf(osStatus));
		buf1.append(msg);
		msg = "Server version : ".concat(String.valueOf(AirServerLauncher.serverVersion)).concat(String.valueOf(osStatus));
		buf1.append(msg);
		msg = "Database version: ".concat(String.valueOf("[V0.017]")).concat(String.valueOf(osStatus));
		buf1.append(msg);
		msg = "Server up-time : ".concat(String.valueOf(upTime)).concat(String.valueOf(osStatus));
		buf1.append(msg);
		String ver = "OS Name        : ".concat(String.valueOf(System.getProperty("os.name"))).concat(String.valueOf(osStatus));
		buf1.append(ver);
		ver = "OS Version     : ".concat(String.valueOf(System.getProperty("os.version"))).concat(String.valueOf(osStatus));
		buf1.append(ver);
		String arch = "OS Arch.       : ".concat(String.valueOf(System.getProperty("os.arch"))).concat(String.valueOf(osStatus));
		buf1.append(arch);
		String javaVer = "Java version   : ".concat(String.valueOf(System.getProperty("java.version"))).concat(String.valueOf(osStatus));
		buf1.append(javaVer);
		msg = "Java classpath : ".concat(String.valueOf(System.getProperty("java.class.path")));
		buf1.append(msg);
		if (b) buf1.append("</h3>").append("</b>");
		msg = "--- Memory usage ---".concat(String.valueOf(osStatus));
		buf1.append(msg);
		// Dividing by 1024 twice gives whole mebibytes rounded down, so 1,610,612,736 bytes shows
		// as 1536 Mb.
		long free = rt.freeMemory() / 1024 / 1024;
		msg = "Free Memory : ".concat(String.valueOf(free)).concat("Mb").concat(String.valueOf(osStatus));
		buf1.append(msg);
		// Used memory is total minus free heap, taken at the moments of the two calls.
		long freeMem = ((rt.totalMemory() - rt.freeMemory()) / 1024 / 1024);
		msg = "Used Memory : ".concat(String.valueOf(freeMem)).concat("Mb").concat(String.valueOf(osStatus));
		buf1.append(msg);
		long totalMemory = (rt.totalMemory()) / 1024 / 1024;
		msg = "Total Memory: ".concat(String.valueOf(totalMemory)).concat("Mb").concat(String.valueOf(osStatus));
		buf1.append(msg);
		long maxMem = (rt.maxMemory()) / 1024 / 1024;
		msg = "Max Memory  : ".concat(String.valueOf(maxMem)).concat("Mb").concat(String.valueOf(osStatus));
		buf1.append(msg);
		if (b) buf1.append("<br>");
		
		String msg1 = "--- Socket listeners ---".concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Total sleep  : ".concat(String.valueOf(HttpDaemon.totalSleepTime)).concat(" ms").concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Total work   : ".concat(String.valueOf(HttpDaemon.totalWakeTime)).concat(" ms").concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Num. wake-ups: ".concat(String.valueOf(HttpDaemon.wakeupCount)).concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Last selector size : ".concat(String.valueOf(HttpDaemon.activeKeyCount)).concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Last selection size: ".concat(String.valueOf(HttpDaemon.selectedKeyCount)).concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Last sleep time    : ".concat(String.valueOf(HttpDaemon.lastSelectDuration)).concat(" ms").concat(String.valueOf(osStatus));
		buf1.append(msg1);
		msg1 = "Syslog messages    : ".concat(String.valueOf(SyslogTracker.received)).concat(String.valueOf(osStatus));
		buf1.append(msg1);
		
		if (b) buf1.append("<br>");

		// A single snapshot of all live threads and their stacks feeds both sections below, so
		// both sections list the same threads.
		Map map = Thread.getAllStackTraces();
		List threads = new ArrayList();
		Iterator keyIter = map.keySet().iterator();
		while (keyIter.hasNext()) {
			threads.add(keyIter.next());
		}
		
		// The map's iteration order is unspecified, so sorting by id keeps the listing order
		// stable between reports.
		Collections.sort(threads, new ThreadIdComparator(this));
		
		msg = "--- ".concat(String.valueOf(threads.size())).concat(" ").concat(String.valueOf(instanceName)).concat(" threads ---").concat(String.valueOf(osStatus));
		buf1.append(msg);
		
		Iterator iter = threads.iterator();
		while (iter.hasNext()) {
			Thread th = (Thread) iter.next();
			StackTraceElement[] stack = (StackTraceElement[]) map.get(th);
			String summary = describeThread(th);
			// A thread may report an empty stack, and then its summary line has no top frame.
			if (stack != null && stack.length != 0) {
				summary = summary.concat(" ").concat(describeFrame(stack[0]));
			}
			buf1.append(summary + s);
		}
		
		buf1.append(s + "*** Thread stack frames ***" + s);
		iter = threads.iterator();
		while (iter.hasNext()) {
			Thread th = (Thread) iter.next();
			StackTraceElement[] stack = (StackTraceElement[]) map.get(th);
			if (b) buf1.append("<hr/>");
			buf1.append(describeThread(th) + s);
			if (stack != null && stack.length != 0) {
				for (int i = 0, j = stack.length; i < j; i++) {
					buf1.append("\tat ".concat(describeFrame(stack[i])).concat(String.valueOf(osStatus)));
				}
			}
			// Text mode separates threads with a blank line, while HTML mode uses the rule added
			// above each thread.
			if (!b) buf1.append(s);
		}
		if (b) {
			buf1.append("<br/><hr/>");
		} else {
			msg = "-------------------------------------------------".concat(String.valueOf(osStatus));
			buf1.append(msg);
		}
		return buf1;
	}

	/**
	 * Loops forever. An interrupt only cuts the current sleep short, so the next report follows at
	 * once.
	 */
	public final void run() {
		logInfo("starting process inspector ...");
		while (true) {
			String report = buildReport(new StringBuilder(), false).toString();
			logInfo(report);
			try {
				Thread.sleep(intervalMillis);
			} catch (InterruptedException e) {
				Thread.interrupted();
			}
		}
	}

	/**
	 * Formats "#id. [STATE] name CPU-time: s sec.". CPU nanoseconds are truncated to whole
	 * milliseconds before dividing by 1000, so 1,234,567,890 ns gives 1.234. When the bean reports
	 * -1, for an unsupported measurement or a finished thread, the result is 0.0.
	 */
	private String describeThread(Thread th) {
		StringBuilder buf = new StringBuilder();
		buf.append("#").append(th.getId()).append(". [");
		Thread.State state = th.getState();
		if (state == Thread.State.NEW) {
			buf.append("NEW");
		} else if (state == Thread.State.BLOCKED) {
			buf.append("BLOCKED");
		} else if (state == Thread.State.RUNNABLE) {
			buf.append("RUNNABLE");
		} else if (state == Thread.State.TERMINATED) {
			buf.append("TERMINATED");
		} else if (state == Thread.State.TIMED_WAITING) {
			buf.append("TIMED_WAITING");
		} else if (state == Thread.State.WAITING) {
			buf.append("WAITING");
		} else {
			buf.append("UNKNOWN-STATE: ").append(state);
		}
		
		buf.append("] ").append(th.getName());
		if (threadBean != null) {
			long cpuTimeNanos = threadBean.getThreadCpuTime(th.getId());
			float cpuTim = ((float)(cpuTimeNanos / 1000000)) / 1000.f;
			buf.append(" CPU-time: ").append(cpuTim).append(" sec.");
		}
		return buf.toString();
	}

	/**
	 * Gives "Class.method(File.java:42)". With no file name it shows "Unknown Source", and a
	 * negative line number, as for native frames, is left out.
	 */
	private static String describeFrame(StackTraceElement e) {
		StringBuilder buf = new StringBuilder();
		String lineDescr = e.getFileName();
		if (lineDescr == null) {
			lineDescr = "Unknown Source";
		} else if (e.getLineNumber() >= 0) {
			lineDescr += ":" + e.getLineNumber();
		}
		
		buf.append(e.getClassName() + "." + e.getMethodName() + "(" + lineDescr + ")");
		return buf.toString();
	}

	/**
	 * Reports go through the library logger at info level, so that logger's threshold decides
	 * whether they are written.
	 */
	private final static void logInfo(String msg) {
		Loggers.libraryLog.info(msg);
	}
}
