/*
 * Exposes Log instances as public static final fields, so every class that reads a field writes
 * through the same CommonsLogAdapter. All the adapters are built during class initialization, top
 * to bottom, the first time any field is read. Each adapter is given a logger name first and its
 * tag text second.
 */
package unnamed;

import org.apache.commons.logging.Log;

/**
 * Shared commons-logging loggers, one per subsystem, each with its own
 * text prefix.
 */
public final class Loggers2 {
	
	/**
	 * Keep the name-then-tag argument order when adding a field, and give each new logger its own
	 * name and tag.
	 */
	public static final Log heartbeatLog=new CommonsLogAdapter("heartbeatProc","[HBP]");
	public static final Log uiLog=new CommonsLogAdapter("ui","[UI]");
	public static final Log serverLog=new CommonsLogAdapter("server","[SRV]");
	public static final Log syslogLog=new CommonsLogAdapter("syslog","[SYSLOG]");
	public static final Log clientLog=new CommonsLogAdapter("client","[client]");
	
	public static final Log topoLog=new CommonsLogAdapter("topo","[TOPO]");	
	public static final Log healthTrackerLog=new CommonsLogAdapter("healthTracker","[HEALTH-TRACKER]");
	public static final Log reconnectSchedulerLog=new CommonsLogAdapter("reconnectScheduler","[RECONNECT-SCHEDULER]");
	public static final Log taskSchedulerLog=new CommonsLogAdapter("taskScheduler","[TASK-SCHEDULER]");
	static {
		new CommonsLogAdapter("groupsTracker","[GROUPS-TRACKER]");
	}
	public static final Log statsTrackerLog=new CommonsLogAdapter("statsTracker","[STATS-TRACKER]");
	static {
		new CommonsLogAdapter("eventsTracker","[EVENTS-TRACKER]");
	}
	public static final Log rulesTrackerLog=new CommonsLogAdapter("rulesTracker","[RULES-TRACKER]");
	public static final Log eventsLog=new CommonsLogAdapter("events","[EVENTS]");
	public static final Log taskLog=new CommonsLogAdapter("tasks","[TASK]");
	
	public static final Log sshLog=new CommonsLogAdapter("ssh","[SSH]");
	public static final Log confLog=new CommonsLogAdapter("conf","[CONF]");
}
