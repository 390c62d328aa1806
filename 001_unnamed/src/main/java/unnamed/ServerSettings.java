package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The server's settings, one node of the object tree (under "Other Resources"): the ports and
 * addresses the server binds, the intervals of its trackers, SMTP, discovery and the default
 * device login. reportingPort is the HTTP port devices report to (the "Server port"), clientPort
 * the port the desktop client logs in on (the "Management Port"); both default to 9081. listenPort (9082)
 * is where the devices speaking the binary protocol connect (UpConnectServer).
 */
public final class ServerSettings extends Node2 {
	public static final int DEFAULT_PORT = 9081;

	// flags
	public static final int INITIAL_SCAN_DONE = 0x1;
	public static final int SYSLOG_ENABLED = 0x2;
	public static final int WEB_PAGE_ENABLED = 0x4;
	public static final int RESOLVE_THIRD_PARTY_ROUTERS = 0x8;
	public static final int REUSE_CREDENTIALS = 0x10;
	public static final int PARALLEL = 0x40;
	// set while access through the HTTP API is switched off
	public static final int API_DISABLED = 0x800;

	public int reportingPort;
	public int clientPort;
	public int listenPort;
	public List listenAddresses = new ArrayList();
	public String publicHost;
	public int secondaryPort;
	public int flags;

	public int shortTimeout;
	public int longTimeout;
	public int backoffFactor;
	public int pollInterval;
	public int statsRedistPeriod;
	public int groupEvalInterval;
	public int rulesEvalInterval;
	public int statusEvalInterval;

	public int discoveryScanDuration;
	public int discoveryTimeout;
	public int discoveryBatchSize;
	public int discoveryBatchTimeMs;
	public int discoveryMaxRetries;
	public int maxTunnels;
	public int maxSshConnections;
	public int maxRetries;
	public String adminUser;
	public String adminPassword;

	public String smtpHost;
	public int smtpPort;
	public int smtpSecurity;
	public String smtpUser;
	public String smtpPassword;

	public final void resetDefaults() {
		reportingPort = DEFAULT_PORT;
		clientPort = DEFAULT_PORT;
		listenPort = DEFAULT_PORT + 1;
		listenAddresses = new ArrayList();
		publicHost = "";
		secondaryPort = DEFAULT_PORT;
		flags = REUSE_CREDENTIALS | PARALLEL;
		shortTimeout = 10;
		longTimeout = 10;
		backoffFactor = 3;
		pollInterval = 60;
		statsRedistPeriod = 1000;
		groupEvalInterval = 60;
		rulesEvalInterval = 30;
		statusEvalInterval = 10;
		discoveryScanDuration = 10;
		discoveryTimeout = 5;
		discoveryBatchSize = 100;
		discoveryBatchTimeMs = 1000;
		discoveryMaxRetries = 2;
		maxTunnels = 10;
		maxSshConnections = 50;
		maxRetries = 0;
		adminUser = "ubnt";
		adminPassword = "ubnt";
		smtpHost = "localhost";
		smtpPort = 25;
		smtpSecurity = 0;
		smtpUser = "";
		smtpPassword = "";
	}

	// Values a stored node lacks (zero or null) get their defaults.
	public final void validate() {
		ServerSettings d = new ServerSettings();
		d.resetDefaults();
		if (reportingPort == 0) reportingPort = d.reportingPort;
		if (clientPort == 0) clientPort = d.clientPort;
		if (listenPort == 0) listenPort = d.listenPort;
		if (listenAddresses == null) listenAddresses = new ArrayList();
		if (publicHost == null) publicHost = d.publicHost;
		if (secondaryPort == 0) secondaryPort = d.secondaryPort;
		if (shortTimeout == 0) shortTimeout = d.shortTimeout;
		if (longTimeout == 0) longTimeout = d.longTimeout;
		if (pollInterval == 0) pollInterval = d.pollInterval;
		if (statsRedistPeriod == 0) statsRedistPeriod = d.statsRedistPeriod;
		if (groupEvalInterval == 0) groupEvalInterval = d.groupEvalInterval;
		if (rulesEvalInterval == 0) rulesEvalInterval = d.rulesEvalInterval;
		if (statusEvalInterval == 0) statusEvalInterval = d.statusEvalInterval;
		if (discoveryScanDuration == 0) discoveryScanDuration = d.discoveryScanDuration;
		if (discoveryTimeout == 0) discoveryTimeout = d.discoveryTimeout;
		if (maxTunnels == 0) maxTunnels = d.maxTunnels;
		if (maxSshConnections == 0) maxSshConnections = d.maxSshConnections;
		if (adminUser == null) adminUser = d.adminUser;
		if (adminPassword == null) adminPassword = d.adminPassword;
		if (smtpHost == null) smtpHost = d.smtpHost;
		if (smtpPort == 0) smtpPort = d.smtpPort;
		if (smtpUser == null) smtpUser = d.smtpUser;
		if (smtpPassword == null) smtpPassword = d.smtpPassword;
	}

	// Brings the values the running server uses into the ranges the settings panels accept.
	public final void apply() {
		validate();
		statsRedistPeriod = Math.max(100, Math.min(10000, statsRedistPeriod));
		groupEvalInterval = Math.max(1, Math.min(3600, groupEvalInterval));
		rulesEvalInterval = Math.max(1, Math.min(3600, rulesEvalInterval));
		statusEvalInterval = Math.max(1, Math.min(3600, statusEvalInterval));
		maxTunnels = Math.max(1, maxTunnels);
		maxSshConnections = Math.max(1, maxSshConnections);
	}

	public final List asList() {
		List list = new ArrayList();
		list.add(this);
		return list;
	}

	public final boolean hasListenAddresses() {
		return listenAddresses != null && listenAddresses.size() != 0;
	}

	public final boolean hasPublicHost() {
		return publicHost != null && publicHost.trim().length() != 0;
	}

	// The reporting interval a device is set up with: access points and stations have their own.
	public final int getStatsInterval(Device device) {
		return device.isAccessPoint() ? shortTimeout : longTimeout;
	}

	private void setFlag(int flag, boolean on) {
		if (on) {
			flags |= flag;
		} else {
			flags &= ~flag;
		}
	}

	public final boolean isSyslogEnabled() {
		return (flags & SYSLOG_ENABLED) != 0;
	}

	public final void setSyslogEnabled(boolean enabled) {
		setFlag(SYSLOG_ENABLED, enabled);
	}

	public final boolean isFormsEnabled() {
		return (flags & WEB_PAGE_ENABLED) != 0;
	}

	public final void setFormsEnabled(boolean enabled) {
		setFlag(WEB_PAGE_ENABLED, enabled);
	}

	public final boolean isResolveThirdPartyRouters() {
		return (flags & RESOLVE_THIRD_PARTY_ROUTERS) != 0;
	}

	public final void setResolveThirdPartyRouters(boolean enabled) {
		setFlag(RESOLVE_THIRD_PARTY_ROUTERS, enabled);
	}

	public final boolean isReuseCredentials() {
		return (flags & REUSE_CREDENTIALS) != 0;
	}

	// maxRetries is the devices' default SSH port (Monitoring Settings "SSH Port", 0 = none set)
	public final boolean isRetryEnabled() {
		return maxRetries > 0;
	}

	public final boolean isParallel() {
		return (flags & PARALLEL) != 0;
	}

	// true while access through the HTTP API is switched off
	public final boolean isCompressionEnabled() {
		return (flags & API_DISABLED) != 0;
	}

	@Override
	public final String getName() {
		return "Server Settings";
	}

	/** the client's context (set at login): the main window's status buttons show the counts of its devices */
	public DeviceManager serverContext;

	// numTotal / numConnected / numOffline / numDisconnected: the devices the unfiltered list shows, and how many are
	// online, offline, not monitored
	@Override
	public final Object getObject(String key) {
		if (serverContext == null || !key.startsWith("num")) {
			return super.getObject(key);
		}
		int count = 0;
		for (Iterator it = serverContext.copyDevices().iterator(); it.hasNext();) {
			Device device = (Device) it.next();
			if (device.kind != 0 && !device.isIgnoredOrDeleted() && (key.equals("numTotal") || key.equals("numConnected") && device.isOnline()
					|| key.equals("numOffline") && device.isOffline() || key.equals("numDisconnected") && device.isNewOrNotMonitored())) {
				count++;
			}
		}
		return Integer.valueOf(count);
	}

	@Override
	public final void write2(BinarySerializer bs) {
		super.write2(bs);
		bs.writeInt(reportingPort, 20);
		bs.writeInt(clientPort, 21);
		bs.writeInt(listenPort, 22);
		bs.writeObject(listenAddresses, 23);
		bs.writeString(publicHost, 24);
		bs.writeInt(secondaryPort, 25);
		bs.writeInt(flags, 26);
		bs.writeInt(shortTimeout, 27);
		bs.writeInt(longTimeout, 28);
		bs.writeInt(backoffFactor, 29);
		bs.writeInt(pollInterval, 30);
		bs.writeInt(statsRedistPeriod, 31);
		bs.writeInt(groupEvalInterval, 32);
		bs.writeInt(rulesEvalInterval, 33);
		bs.writeInt(statusEvalInterval, 34);
		bs.writeInt(discoveryScanDuration, 35);
		bs.writeInt(discoveryTimeout, 36);
		bs.writeInt(discoveryBatchSize, 37);
		bs.writeInt(discoveryBatchTimeMs, 38);
		bs.writeInt(discoveryMaxRetries, 39);
		bs.writeInt(maxTunnels, 40);
		bs.writeInt(maxSshConnections, 41);
		bs.writeInt(maxRetries, 42);
		bs.writeString(adminUser, 43);
		bs.writeString(adminPassword, 44);
		bs.writeString(smtpHost, 45);
		bs.writeInt(smtpPort, 46);
		bs.writeInt(smtpSecurity, 47);
		bs.writeString(smtpUser, 48);
		bs.writeString(smtpPassword, 49);
	}

	@Override
	public final void read(BinarySerializer bs) {
		super.read(bs);
		reportingPort = bs.readInt(20);
		clientPort = bs.readInt(21);
		listenPort = bs.readInt(22);
		listenAddresses = (List) bs.readValue(23, null);
		publicHost = bs.readString(24);
		secondaryPort = bs.readInt(25);
		flags = bs.readInt(26);
		shortTimeout = bs.readInt(27);
		longTimeout = bs.readInt(28);
		backoffFactor = bs.readInt(29);
		pollInterval = bs.readInt(30);
		statsRedistPeriod = bs.readInt(31);
		groupEvalInterval = bs.readInt(32);
		rulesEvalInterval = bs.readInt(33);
		statusEvalInterval = bs.readInt(34);
		discoveryScanDuration = bs.readInt(35);
		discoveryTimeout = bs.readInt(36);
		discoveryBatchSize = bs.readInt(37);
		discoveryBatchTimeMs = bs.readInt(38);
		discoveryMaxRetries = bs.readInt(39);
		maxTunnels = bs.readInt(40);
		maxSshConnections = bs.readInt(41);
		maxRetries = bs.readInt(42);
		adminUser = bs.readString(43);
		adminPassword = bs.readString(44);
		smtpHost = bs.readString(45);
		smtpPort = bs.readInt(46);
		smtpSecurity = bs.readInt(47);
		smtpUser = bs.readString(48);
		smtpPassword = bs.readString(49);
	}
}
