package unnamed;

public class NotifyEvent extends BaseEvent {
	public int eventCode;

	public NotifyEvent() {
	}

	public NotifyEvent(int notifyEventCode) {
		this.eventCode = notifyEventCode;
	}

	public final void writeTo(BinarySerializer serializer) {
		serializer.writeInt(this.eventCode, 0x1);
	}

	public final void readFrom(BinarySerializer serializer) {
		this.eventCode = serializer.readInt(0x1);
	}
}
