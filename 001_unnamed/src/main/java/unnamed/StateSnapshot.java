package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StateSnapshot implements BinarySerializable {

	public RegdomainRepository settings;
	
	public BinaryBlobStore counters;
	
	public Map values = new HashMap();
	
	public StateSnapshot() {
		settings = new RegdomainRepository();
		counters = new BinaryBlobStore();
	}

	@Override
	public final void write2(BinarySerializer serializer) {
		serializer.writeObject(settings, 1);
		serializer.writeObject(counters, 2);
		serializer.writeObject(values, 3);
	}
	
	@Override
	public final void read(BinarySerializer serializer) {
		settings = (RegdomainRepository)serializer.readValue(1, null);
		counters = (BinaryBlobStore)serializer.readValue(2, null);
		values = (Map)serializer.readValue(3, null);
	}
}
