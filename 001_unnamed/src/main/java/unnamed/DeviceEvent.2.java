package unnamed;

public class DeviceEvent extends BaseEvent {
	public int eventCode;

	public DeviceEvent() {
	}

	public DeviceEvent(int notifyEventCode) {
		this.eventCode = notifyEventCode;
	}

	public final void writeTo(BinarySerializer serializer) {
		serializer.writeInt(this.eventCode, 0x1);
	}

	public final void readFrom(BinarySerializer serializer) {
		this.eventCode = serializer.readInt(0x1);
	}
}
