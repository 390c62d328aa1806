/*
 * Declares the service's operations. Each annotated method carries an ID annotation with its own
 * numeric id, listed in ascending order, plus optional async, timeout, urgent and stream settings.
 * The last nine methods carry no annotation. Every async method except runTaskSequence returns
 * void.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ProtocolService {
	/**
	 * Ids run from 1 to 75 with gaps, and no id appears twice.
	 */
	@ID(id = 1, async = true)
	void start();

	@ID(id = 3, async = true)
	void shutdown();

	@ID(id = 5, async = true)
	void addNode(Node2 node);

	@ID(id = 6, async = true)
	void addNodeAt(Node2 node, int index);

	@ID(id = 7, async = true)
	void moveNode(Node2 node, int index);

	/**
	 * Shares the largest timeout, 420, with startStressTest.
	 */
	@ID(id = 8, timeout = 420)
	int uploadFirmwareImage(Firmware fw, byte[] data);

	@ID(id = 10, async = true)
	void deleteNode(int mode);

	@ID(id = 11, async = true)
	void handleNodeChange(Node2 node);

	@ID(id = 12, async = true)
	void rebootDevices(List nodes);

	/**
	 * Sets no timeout, unlike uploadFirmwareImage with 420.
	 */
	@ID(id = 13)
	byte[] readFirmwareImage(int blockId);

	@ID(id = 14, async = true)
	void runTask(DeviceTask2 task);

	/**
	 * The only async method that declares a return value.
	 */
	@ID(id = 15, async = true)
	String runTaskSequence(List items);

	@ID(id = 16, async = true)
	void sendTaskInput(int index, String label);

	/**
	 * One of three urgent methods, with touchSession and setSessionActive; all three are also
	 * async.
	 */
	@ID(id = 17, urgent = true, async = true)
	void requestDevStatsSegments(byte[] data);

	/**
	 * getStats, login and logout share a timeout of 15.
	 */
	@ID(id = 18, timeout = 15)
	Map getStats(byte[] data);

	@ID(id = 19, timeout = 15)
	int login(String category, String name);

	/**
	 * The only method that sets both a timeout and async.
	 */
	@ID(id = 20, timeout = 15, async = true)
	void logout(String key);

	/**
	 * The only stream method. Its first argument is a Message2, the handler interface
	 * NodeTablePanel2 implements.
	 */
	@ID(id = 23, stream = true, timeout = 30)
	NodeSnapshot connectClient(Message2 parent, String mime, String url, long timeoutMs);

	@ID(id = 25)
	int startMonitoring(int index, List items, String searchText, boolean caseSensitive);

	@ID(id = 26, async = true)
	void stopMonitoring(int idx, boolean value, String group, boolean state);

	@ID(id = 27)
	void setRange(int first, int second, int third, String text);

	@ID(id = 28)
	void setGatewayInfo(int index, TrafficLimits item);

	@ID(id = 30)
	Mark getMark(int index);

	/**
	 * createBackupSet, getTaskLog, getFieldId and setPassword share the shortest timeout, 5.
	 */
	@ID(id = 31, timeout = 5)
	int createBackupSet(Backup backup);

	@ID(id = 32, async = true)
	void sendMarkToClient(int index, boolean v1, boolean v2);

	@ID(id = 35, timeout = 5)
	byte[] getTaskLog(int tableId);

	@ID(id = 37)
	boolean hasHwInfo(int token);

	@ID(id = 39, async = true)
	void runClientJob();

	@ID(id = 40)
	void saveTaskLog(DeviceTask2 task);

	@ID(id = 41)
	void putConfig(int offset, byte[] data, int length);

	@ID(id = 42, timeout = 5)
	int getFieldId(int kind, String address);

	@ID(id = 43, timeout = 5)
	void setPassword(int id, String value);

	@ID(id = 44)
	void applyConfig(int token);

	@ID(id = 45)
	void uploadFirmware(int srcOffset, int len, byte[] arr, Tunable tunable);

	@ID(id = 46)
	void activateFirmware(int srcIndex, int dstIndex);

	@ID(id = 48)
	DeviceEntry getDevice(int index);

	@ID(id = 49)
	void getPath(int index);

	@ID(id = 50)
	DeviceEntry select(int idx);

	@ID(id = 51)
	void addItem(DeviceEntry item);

	@ID(id = 52, async = true)
	void processDevicesAsync(List updates, int batchSize, boolean flush);

	@ID(id = 53, async = true)
	void jumpTo(int index);

	@ID(id = 57, async = true)
	void runInBackground(BaseEvent e);

	@ID(id = 58)
	int getProtocolVersion();

	@ID(id = 60, async = true)
	void restoreConfigs(List locations, boolean followLinks, String filter);

	@ID(id = 61, async = true)
	void updateTopology(List items);

	@ID(id = 62, async = true)
	void saveUser(User user, String header, int value);

	@ID(id = 63, async = true)
	void setGroupFlags(int idx, boolean show, boolean expand);

	/**
	 * A timeout of 60 sits between the 30 of connectClient and testEmailSettings and the 420 of
	 * uploadFirmwareImage and startStressTest.
	 */
	@ID(id = 67, timeout = 60)
	StateSnapshot createSnapshot(List channels, List deviceKeys, List other);

	@ID(id = 68)
	void flushRegistrations();

	@ID(id = 69, timeout = 30)
	String testEmailSettings(ServerSettings settings, String placeholder, String key);

	@ID(id = 70)
	boolean hasUnpreparedDevices(List items);

	@ID(id = 71, timeout = 420)
	List startStressTest(String path, String action, int count);

	@ID(id = 72, async = true)
	void authenticateAdmin(String key, String value);

	@ID(id = 73, async = true)
	void saveHwInfo();

	@ID(id = 74, async = true, urgent = true)
	void touchSession();

	@ID(id = 75, async = true, urgent = true)
	void setSessionActive(boolean flag);
	
	/**
	 * From here on no method has an ID annotation, so none has an id or flags.
	 */
	List getAllowedClients();
	
	boolean checkPassword(String newVersion, String oldVersion);
	
	void disconnectClient(Message2 message);
	
	EventsSegment getCurrentEvents();
	
	String getRegistrationKey(int index);

	void setDevicePassword(int i, String name);
	
	void checkConfigChange(Device device);
	
	RegdomainRepository getRegDomains();
	
	boolean fetchExtDeviceInfo(Device device, Set knownSsids);
}
