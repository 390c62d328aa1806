package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ProtocolService {
	@ID(id = 1, async = true)
	void start2();

	@ID(id = 3, async = true)
	void stop();

	@ID(id = 5, async = true)
	void addNode(Node2 node);

	@ID(id = 6, async = true)
	void insertNode(Node2 node, int index);

	@ID(id = 7, async = true)
	void moveNode(Node2 node, int index);

	@ID(id = 8, timeout = 420)
	int sendPacket(Firmware fw, byte[] data);

	@ID(id = 10, async = true)
	void setMode(int mode);

	@ID(id = 11, async = true)
	void removeNode(Node2 node);

	@ID(id = 12, async = true)
	void setNodes(List nodes);

	@ID(id = 13)
	byte[] readBlock(int blockId);

	@ID(id = 14, async = true)
	void setPlaylist(DeviceTask2 task);

	@ID(id = 15, async = true)
	String encodeList(List items);

	@ID(id = 16, async = true)
	void setLabel(int index, String label);

	@ID(id = 17, urgent = true, async = true)
	void setPayload(byte[] data);

	@ID(id = 18, timeout = 15)
	Map decodeMap(byte[] data);

	@ID(id = 19, timeout = 15)
	int lookupCode(String category, String name);

	@ID(id = 20, timeout = 15, async = true)
	void setKey(String key);

	@ID(id = 23, stream = true, timeout = 30)
	NodeSnapshot openStream(Message2 parent, String mime, String url, long timeoutMs);

	@ID(id = 25)
	int countMatches(int index, List items, String searchText, boolean caseSensitive);

	@ID(id = 26, async = true)
	void setFlag(int idx, boolean value, String group, boolean state);

	@ID(id = 27)
	void setRange(int first, int second, int third, String text);

	@ID(id = 28)
	void setItem(int index, TrafficLimits item);

	@ID(id = 30)
	MonitoredFieldState getEntry(int index);

	@ID(id = 31, timeout = 5)
	int lengthOf(Backup backup);

	@ID(id = 32, async = true)
	void setOptions(int index, boolean v1, boolean v2);

	@ID(id = 35, timeout = 5)
	byte[] readAll(int tableId);

	@ID(id = 37)
	boolean isEnabled(int token);

	@ID(id = 39, async = true)
	void refresh();

	@ID(id = 40)
	void resetPlaylist(DeviceTask2 task);

	@ID(id = 41)
	void writeBytes(int offset, byte[] data, int length);

	@ID(id = 42, timeout = 5)
	int findCode(int kind, String address);

	@ID(id = 43, timeout = 5)
	void setString(int id, String value);

	@ID(id = 44)
	void select(int token);

	@ID(id = 45)
	void transfer(int srcOffset, int len, byte[] arr, Tunable tunable);

	@ID(id = 46)
	void swap(int srcIndex, int dstIndex);

	@ID(id = 48)
	DeviceEntry getPath(int index);

	@ID(id = 49)
	void clearItem(int index);

	@ID(id = 50)
	DeviceEntry getItem(int idx);

	@ID(id = 51)
	void addItem(DeviceEntry item);

	@ID(id = 52, async = true)
	void applyList(List updates, int batchSize, boolean flush);

	@ID(id = 53, async = true)
	void jumpTo(int index);

	@ID(id = 57, async = true)
	void handleEvent(BaseEvent e);

	@ID(id = 58)
	int count();

	@ID(id = 60, async = true)
	void updateSet(List locations, boolean followLinks, String filter);

	@ID(id = 61, async = true)
	void removeAll(List items);

	@ID(id = 62, async = true)
	void assign(User user, String header, int value);

	@ID(id = 63, async = true)
	void toggle(int idx, boolean show, boolean expand);

	@ID(id = 67, timeout = 60)
	StateSnapshot merge(List channels, List deviceKeys, List other);

	@ID(id = 68)
	void reset();

	@ID(id = 69, timeout = 30)
	String buildName(ServerSettings settings, String placeholder, String key);

	@ID(id = 70)
	boolean validate(List items);

	@ID(id = 71, timeout = 420)
	List queryList(String path, String action, int count);

	@ID(id = 72, async = true)
	void setPair(String key, String value);

	@ID(id = 73, async = true)
	void save();

	@ID(id = 74, async = true, urgent = true)
	void load();

	@ID(id = 75, async = true, urgent = true)
	void setActive(boolean flag);
	
	List listAll();
	
	boolean equalsPair(String newVersion, String oldVersion);
	
	void connect(Message2 message);
	
	EventsSegment getEvents();
	
	String nameOf(int index);

	void assignName(int i, String name);
	
	void handleMessage(Device device);
	
	RegdomainRepository getResult();
	
	boolean accepts(Device device, Set knownSsids);
}
