/*
 * Starts the server process and turns command-line options into static ServerApp switches or
 * one-off maintenance runs. main sets up logging, writes the pid file and hands the arguments to
 * parseArguments. parseArguments builds the shared ServerApp and then takes one of two paths: it
 * reloads the server for normal use, or, when --importRegdomains was given, runs importRegdomains
 * and exits. importRegdomains flashes each firmware image found on disk onto one device over a
 * single reused DeviceSession, waits for the device to come back, and stores its hardware and
 * regdomain data in the repository.
 */
package com.alvavia.ac.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import unnamed.ServerApp;
import unnamed.TimeUtils;
import unnamed.ProcessInspector;
import unnamed.LogSettings;
import unnamed.IoUtil;
import unnamed.RemoteCommands;
import unnamed.RadioConfigHelper;
import unnamed.DeviceException;
import unnamed.Loggers2;
import unnamed.Bootstrap;
import unnamed.DeviceFieldRegistry;
import unnamed.Device;
import unnamed.RegdomainRepository;
import unnamed.Firmware;
import unnamed.ElementVisitor;
import unnamed.DeviceSession;

public class AirServerLauncher {
	
	/**
	 * Static so that stopService, which has no instance, can reach the server that parseArguments
	 * creates; it stays null until then.
	 */
	private static ServerApp server;
	public static volatile String serverVersion = "v2.0_DEVEL";
	
	private boolean simulateDevices = false;
	private boolean disableStatistics = false;
	
	private final static String[][] ac2VersionTable =
	new String[][]{ 
			{ "[V0.014]", "AC2 Beta5" },
			{ "[V0.015]", "AC2 Beta6", "AC2 Beta7" },
			{ "[V0.016]", "AC2 Beta8", "AC2 Beta9", "AC2 Beta10" },
			{ "[V0.017]", "AC2 Beta11", "AC2 Beta12", "AC2 Beta14", "AC2 Beta15" }
		};
	/**
	 * <table>
	 * <tr><td>[V0.014]</td><td>AC2 Beta6</td></tr>
	 * <tr><td>[V0.015]</td><td>AC2 Beta8</td></tr>
	 * <tr><td>[V0.016]</td><td>AC2 Beta11</td></tr>
	 * </table>
	 */
	private final static String[][] ac2VersionTable1 =
		new String[][]{ 
				{ "[V0.014]", "AC2 Beta6" },
				{ "[V0.015]", "AC2 Beta8" },
				{ "[V0.016]", "AC2 Beta11" }
		};
	
	/**
	 * Finds the row whose first cell equals dbVersion, then adds the second cell of every later
	 * row to the chain. For "[V0.015]" this gives "Installed AC2 -> AC2 Beta8 -> AC2 Beta11". A
	 * version that matches no row, such as "[V0.017]", leaves result null, and null is returned.
	 */
	public static String getUpgradeChain(String dbVersion) {
		String acVersion = null;
		String result = null;
		for(String[] row : ac2VersionTable1) {
			if(row[0].equals(dbVersion)) {
				acVersion = row[1];
				result = "Installed AC2 -> "+acVersion;
			}else if(null != result) {
				result = result + " -> " + row[1];
			}
		}
		return result;
	}
	
	/**
	 * Walks the tree depth first and adds every file ending in ".bin" to result, in the order
	 * listFiles returns them. Subdirectories whose names start with "." are skipped. folder must
	 * be a readable directory, because the loop iterates directly over listFiles().
	 */
	private void collectFirmwareFiles(File folder, List result) {
		for(File f : folder.listFiles()) {
			if(f.isDirectory()) {
				if(!f.getName().startsWith(".")) {
					collectFirmwareFiles(f, result);
				}
			}else if(f.getName().endsWith(".bin")) {
				result.add(f);
			}
		}
	}
	
	/**
	 * Runs mca-status on the device, with a 20000 ms timeout, and cuts the value out of its
	 * comma-separated output. If the output holds "a=1,firmwareVersion=XM.v5,b=2", the result is
	 * "XM.v5". An empty string comes back when the key is missing or no comma follows it.
	 */
	private String readFirmwareVersion(DeviceSession session) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		session.execute("mca-status", out, new ByteArrayOutputStream(), 20000);
		String status = out.toString();
		
		// The length of "firmwareVersion=", so the value starts just past the key.
		int firmwareVersionOffset = 16;
		int pos = status.indexOf("firmwareVersion=");
		if(pos == -1) return "";
		int pos2 = status.indexOf(",", pos + firmwareVersionOffset);
		if(pos2 == -1) return "";
		String firmwareVersion = status.substring(pos + firmwareVersionOffset, pos2);
		return firmwareVersion;
	
	}
	
	/**
	 * One Device and one DeviceSession serve every image in turn, so each step must close the
	 * session before the next connect. Images that cannot be parsed, or whose regdomain data is
	 * already in the repository, are skipped. Any other error while processing a file is logged,
	 * and the loop moves on to the next file.
	 */
	private void importRegdomains(String ipAddress, String dirpath, String username, String password) {
    	File dir = new File(dirpath);
    	logInfo("");
    	logInfo("************************************************");
    	logInfo("importing hardware infos using host "+ipAddress+" from directory "+dir.getAbsolutePath());
    	
    	RegdomainRepository regDomainDb = server.getRegdomainRepository();
    	List<File> toInsert = new ArrayList<File>();
    	collectFirmwareFiles(dir, toInsert);
    	
    	logInfo(toInsert.size()+" images found");
    	
    	Device d = new Device();
    	d.setIp(ipAddress);
    	
    	DeviceSession ses = new DeviceSession(d, server);
    	ses.setUsername(username);
    	ses.setPassword(password);
    	// Fixed device settings that every image shares. Only the firmware name changes per file.
    	d.setFlags2(server.getFlags2());
    	d.setPriority2("nanoM");
    	d.setPlatform("nanoM");
    	d.setPort(22);
    	
    	int index = 0;
    	int migrated = 0;
    	for(File inFile : toInsert) {
    		logInfo("");
    		logInfo("---------------------");
    		logInfo(""+(++index)+". processing file "+inFile);    		
    		
    		byte[] file = IoUtil.readFile(inFile);
    		Firmware fmw;
    		try {
    			fmw = ElementVisitor.parseFirmware(file);
    		}catch(Throwable t) {
    			logError("firmware image validation failed for "+inFile.getAbsolutePath(), t);
    			continue;
    		}
    		logInfo("firmware name "+fmw.getRawName());
    		// The firmware name is set on the device before hasRegDomains, because the repository
    		// lookup is keyed on the device as it stands at that moment.
    		d.setFirmware(fmw.getRawName());
    		
    		if(regDomainDb.hasRegDomains(d)) {
    			logInfo("regdomain infos"+
    				" for "+fmw.getRawName()+" already present, skipping...");
    			continue;
    		}
    		
    		try {
	    		ses.connect();
	    		String firmwareVersion = readFirmwareVersion(ses);
	    		// Flashes only when the device is not already running this image. Otherwise the
	    		// code goes straight to polling, and the first connect should succeed at once.
	    		if(!firmwareVersion.equals(fmw.getRawName())) {
	    			ses.upload(file, "/tmp/ac2_fwupdate.bin");
	    			logInfo("executing fwupdate...");
	    			StringBuilder output = new StringBuilder();
	    			String p = RemoteCommands.getFwUpdateCommand(ses);
	    			int result = ses.runCommand(p + " /tmp/ac2_fwupdate.bin 1", output, 20000);
	    			
	    			logInfo("fwupdate on "+d+" returned "+result+" out "+output);
	    			
	    			// A positive status from the update command is treated as a failure and jumps
	    			// to the outer catch for this file.
	    			if(result > 0) {
	    				throw new DeviceException(d, "Firmware activation failed with status "+result+" and message "+output.toString());
	    			}
	    			ses.close();
	    		}
	    		
	    		// Waits up to 4 minutes (240000 ms) for the device to reboot. It sleeps 10 s
	    		// before each try, so there are about 24 connect attempts.
	    		long startTime = System.currentTimeMillis();
	    		long waitTime = 4 * 60 * 1000;
	    		long endTime = startTime + waitTime;
	    		
	    		boolean success = false;
	    		// Each attempt opens a new connection and closes it in the finally block. A failed
	    		// connect is dropped silently, and polling goes on until the deadline.
	    		while(System.currentTimeMillis() < endTime) {	    			
	    			logInfo("waiting for activation if "+fmw.getRawName()+" to complete ... ("+((System.currentTimeMillis()-startTime)/1000)+" seconds since activation)");
	    			Thread.sleep(10 * 1000);
	    			try {
	    				logInfo("trying to connect to "+ipAddress+"... ("+((System.currentTimeMillis()-startTime)/1000)+" seconds since activation)");
	    				ses.connect();
	    				logInfo("connected!");
	    				try {
	    					String firmwareVersion2 = readFirmwareVersion(ses);
	    					
	    					// If the device comes back on a different version, the whole process
	    					// stops, not just this file.
	    					if(!firmwareVersion2.equals(fmw.getRawName())) {
	    						logErrorMessage("firmware update failed, current version "+firmwareVersion2+" expected version "+fmw.getRawName());
	    						System.exit(0);
	    					}
	    					
	    					RadioConfigHelper.fetchHardwareInfo(
	    							server,
				                    regDomainDb,
				                    null,
				                    ses,
				                    d,
				                    false,
				                    true,
				                    false
				                );
	    					// Committed per image, so images already stored stay stored if a later
	    					// image ends the process.
	    					server.commit();
			        		migrated++;    					
			        		logInfo("regdomains info for "+fmw.getRawName()+" stored OK");
			        		success = true;
			        		break;
	    				}catch(Throwable t) {
	    					// keep polling after a failed fetch
	    					logError("error while fetching regdomains info",t);
	    				}
	    			}catch(Throwable t2) {
	    				
	    			}finally {
	    				ses.close();
	    			}
	    			
	    		}
	    		
	    		// A device that is still unreachable at the deadline also stops the whole run.
	    		if(!success) {
	    			logErrorMessage("failed to wait for device to come back online after flashing "+inFile.getName()+" firmware image");
	    			System.exit(0);
	    		}
	    		
	    		logInfo("polling for device to come back online");
	    		
    		}catch(Throwable t) {
    			logError("error while processing file "+inFile.getName(), t);
    		}finally {
    			ses.close();
    		}
    		
    		
    		
    	}
    	
    	// toInsert.size() counts every image found, including skipped and failed ones. migrated
    	// counts only images whose data was stored.
    	logInfo("succesfully finished processing "+toInsert.size()+" firmware images (actually fetched "+migrated+")");
    	logInfo("********************************");
    	
    }
    
    /**
     * Handles options in order, and the last value given for a flag wins. An unknown option, a bad
     * repair mode or too few import values logs a message and exits with status 0. The server is
     * built only after every option has been read, so the static switches are already set when
     * ServerApp is constructed.
     */
    private void parseArguments(String[] multiArgs) {
    	String ipAddress = null;
    	String dirpath = null;
    	String username = null;
    	String password = null;
    	Bootstrap.init();
    	
        for (int i = 0; i != multiArgs.length; i++) {
            String s = multiArgs[i];
            // -logFile is only recognised as the first argument. main has already applied it, so
            // here its value is just skipped.
            if (i == 0 && s.equals("-logFile") && multiArgs.length >= 2) {
            	// the logging configuration, read by main
            	i++;
            } else if (s.equals("--importRegdomains")) {
            	LogSettings logger = LogSettings.getInstance();
            	logger.logToConsole = true;
            	logger.reconfigure();
            	
            	// Turns on console logging first, so progress from the import can be seen while it
            	// runs.
            	if(i + 3 >= multiArgs.length) {
            		logInfo("ERROR:: four arguments expected <ip firmwaresDirectory userName userPwd>");
            		System.exit(0);
            	}
            	i++;
            	ipAddress = multiArgs[i];
            	i++;
            	dirpath = multiArgs[i];
            	i++;
            	username = multiArgs[i];
            	i++;
            	password = multiArgs[i];
            } else if (s.equals("--logToConsole")) {
                LogSettings logger = LogSettings.getInstance();
                logger.logToConsole = true;
                logger.reconfigure();
            } else if (s.equals("--dontLogToFile")) {
                LogSettings logger = LogSettings.getInstance();
                logger.logToFile = false;
                logger.reconfigure();
            } else if (s.equals("--softRestartCommand")) {
                // This and the other options that take a value read it with ++i, so the value is
                // consumed and not treated as an option.
                ServerApp.softRestartCommand = multiArgs[++i];
                logInfo("overriden soft-restart command: " + ServerApp.softRestartCommand);
            } else if (s.equals("--repairDatabases")) {
            	// The optional mode defaults to "all". The next argument, whatever it is, is taken
            	// as the mode, and anything other than all, core or statistics ends the run. The
            	// repair uses its own ServerApp and exits before normal startup.
            	ServerApp.standalone = true;
            	
                String mode = "all";
                if (i < multiArgs.length - 1) mode = multiArgs[++i];
                if(!(mode.equals("all") || mode.equals("statistics") || mode.equals("core"))) {
                	logErrorMessage("invalid option "+mode+", please use --repairDatabases <all|core|statistics>");
                	System.exit(0);
                }
                server = new ServerApp();
                server.repairDatabases(mode);
                System.exit(0);
            } else if (s.equals("--migrateData")) {
                logInfo("migrating data...");
            } else if (s.equals("--enableGPSSync")) {
            	ServerApp.gpsSync = true;
            } else if (s.equals("--enableUpstreamInterfaceBlockingInDiscovery")) {
            	ServerApp.blockUpstreamInDiscovery = true;
            } else if (s.equals("--diagnostics")) {
                new ProcessInspector().startInspector("server");
                logInfo("entering starting diagnostics mode...");
            } else if (s.equals("--supportTS")) {
            	ServerApp.disableUi = true;
            } else if (s.equals("--resetUsers")) {
                ServerApp.resetUsers = true;
            } else if (s.equals("--resetAdminPassword")) {
                ServerApp.resetPasswords = true;
            } else if (s.equals("--bindToAllIPs")) {
            	ServerApp.clearAllowedClients = true;
            } else if (s.equals("--importHints")) {
            	File hintDb = new File(multiArgs[++i]);
            } else if (s.equals("--deleteAllTasks")) {
                ServerApp.deleteFinishedTasks = true;
            } else if (s.equals("--disableServerIpUpdate")) {
                ServerApp.skipTopologyUpdates = true;
            } else if (s.equals("--statsDbSplitInterval")) {
            	// The value is multiplied by 24 * 3600, so 7 becomes 604800.
            	DeviceFieldRegistry.deviceTimeout = Long.parseLong(multiArgs[++i]) * 24 * 3600;
            } else if (s.equals("--enableStatsDbArchiving")) {
            	ServerApp.verboseLogging = true;
            } else if (s.equals("--simulateDevices")) {
            	logInfo("\n*** DEVICES WILL BE SIMULATED ***\n");
            	simulateDevices = true;
            } else if (s.equals("--disableInitialScan")) {
                ServerApp.initialDiscovery = false;
            } else if (s.equals("--disableStatistics")) {
            	logInfo("\n*** STATISTICS are DISABLED! ***\n");
            	disableStatistics = true;
            } else if(s.equals("--supportStatusPage")) {
            	
            }else if(s.equals("--serverPort")) {
            	ServerApp.httpPortOverride = Integer.valueOf(multiArgs[++i]);
            }else if(s.equals("--noscbr")) {
            	
            }else if(s.equals("--generateBulkStatistics")) {
            	ServerApp.generateStats = true;
            }else if(s.equals("--enableApi")) {
            	ServerApp.enableApi = true;
            }else if(s.equals("--disableWritingToDisk")) {
            	ServerApp.dumpState = true;
            }else if(s.equals("--neverTimeoutConnection")) {
            	ServerApp.dryRun = true;
            }else {
                logInfo("unknown option encountered " + s);
                System.exit(0);
            }
        }
    	
        // Built in both import and normal mode. The two instance flags gathered above are applied
        // to it here.
        server = new ServerApp();
        server.setRunning(simulateDevices);
        server.setPaused(disableStatistics);
        
        // ipAddress is set only by --importRegdomains, so its presence chooses import mode over a
        // normal reload.
        if(ipAddress != null) {
        	// import mode
        	importRegdomains(ipAddress, dirpath, username, password);
        	System.exit(0);
        }else {
        	// initialization mode
        	server.reload();
        }
    }
    
    /**
     * Called from outside with a request code. It does nothing beyond logging if parseArguments
     * has not yet created the server.
     */
    public static void stopService(int code) {
    	logInfo("Shutting down AirController server via request from services-manager, request code: "+code);
    	if(server != null)
    		 server.shutdown();
    }
    
    public static void main(String[] args) {
        String[] multiArgs = args;
        
        Properties props = new Properties();
        // Reads -logFile only when it is the first argument and a value follows it, the same rule
        // parseArguments uses to skip it.
        if (multiArgs != null && multiArgs.length >= 2) {       	
        	if("-logFile".equals(multiArgs[0])){
        		props.put("-logFile", multiArgs[1]);
            }           	
        	
        }
        
        // Falls back to ServerApp.serverLogConfig when no -logFile is given.
        String logFileStr = ServerApp.serverLogConfig;
        if (props.containsKey("-logFile")) {
        	logFileStr = props.getProperty("-logFile");
        }
        ServerApp.lastSaveTime = System.currentTimeMillis();
        File logFile = new File(logFileStr);
        // A config file that exists is loaded as is. Otherwise logging is reconfigured with an
        // OS-dependent log directory, relative on Windows and absolute elsewhere.
        if (logFile.exists()) {
            LogSettings.getInstance().configure(logFile);
        } else {
        	LogSettings logger = LogSettings.getInstance();
        	String LOGS_DIR_STR;

			if (IoUtil.isWindows()) {
				LOGS_DIR_STR = "./logs";
			} else {
				LOGS_DIR_STR = "/var/log/aircontrol2";
			}

        	logger.logDir = new File(LOGS_DIR_STR);
        	logger.reconfigure();
        }
        
        Bootstrap.loadBuildVersion(null);
        
        logInfo(".\n\n\n");
        logInfo("**** Starting Ubiquiti airControl 2 server ****");
        logInfo("Server version: "+serverVersion);
        logInfo("Expected database version: [V0.017]");
        logInfo("Server start time: "+TimeUtils.nowString());
        
        logInfo("User home     : "+System.getProperty("user.home"));
        logInfo("OS Name       : "+System.getProperty("os.name"));
        logInfo("OS Version    : "+System.getProperty("os.version"));
        logInfo("OS Arch.      : "+System.getProperty("os.arch"));
        logInfo("Java version  : "+System.getProperty("java.version"));
        logInfo("Java classpath: "+System.getProperty("java.class.path"));
        
        try{
        	// The pid file is written before the arguments are parsed, so the catch below releases
        	// it if startup throws.
        	ServerApp.writePidFile();
        	AirServerLauncher dreamWorker = new AirServerLauncher();
        	dreamWorker.parseArguments(multiArgs);
        }catch(Throwable t) {
        	Throwable te = t;
        	ServerApp.releasePidFile();
        	// Unwraps to the innermost cause, prints and logs it, and rethrows it wrapped in a
        	// RuntimeException so the process still fails.
        	while(te.getCause() != null) {
        		te = te.getCause();
        	}
        	te.printStackTrace();
        	logInfo("got ex "+te);
        	throw new RuntimeException(te);
        }
    }
    
    /**
     * The three log helpers all write to Loggers2.serverLog. Info messages and errors differ only
     * in level, and logError also records the stack trace.
     */
    private static void logInfo(String message) {
    	Loggers2.serverLog.info(message);
    }
    
    private static void logError(String message, Throwable e) {
    	Loggers2.serverLog.error(message, e);
    }
    
    private static void logErrorMessage(String message) {
    	Loggers2.serverLog.error(message);
    }
}
