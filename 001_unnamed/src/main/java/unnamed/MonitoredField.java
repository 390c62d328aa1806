package unnamed;

public class MonitoredField implements BinarySerializable {
	public TaggedField tagged;
	public int id;
	public int samplingInterval;
	public int reportingInterval;
	public int reportingFlags;
	private Object params;
	
	public MonitoredField() {
		reportingFlags = 0;
	}
	
	public MonitoredField(TaggedField tagged, int samplingInterval, int reportingInterval, int reportingFlags) {
		this.reportingFlags = 0;
		this.tagged = tagged;
		id = tagged.id;
		this.samplingInterval = samplingInterval;
		this.reportingInterval = reportingInterval;
		this.reportingFlags = reportingFlags;
	}
	
	public final boolean hasFlag() {
		return (reportingFlags & 1) != 0;
	}
	
	@Override
	public final void write2(BinarySerializer serializer) {
		serializer.writeInt(id, 10);
		serializer.writeInt(samplingInterval, 11);
		serializer.writeInt(reportingInterval, 12);
		serializer.writeInt(reportingFlags, 13);
		serializer.writeObject(params, 14);
	}
	
	@Override
	public final void read(BinarySerializer serializer) {
		id = serializer.readInt(10);
		samplingInterval = serializer.readInt(11);
		reportingInterval = serializer.readInt(12);
		reportingFlags = serializer.readInt(13);
		params = serializer.readValue(14, null);
		// the field definition, where it is known already (a device loaded before the definitions gets it in loadIpValue)
		tagged = FieldRegistry.findField(id);
	}
	
	@Override
	public String toString() {
		return "MonitoredField [tagged=" + tagged + ", id=" + id + (", samplingInterval=" + samplingInterval) + 
			(", reportingInterval=" + reportingInterval) + (", reportingFlags=" + reportingFlags) +
				(", params=" + params) + "]";
	}
}
