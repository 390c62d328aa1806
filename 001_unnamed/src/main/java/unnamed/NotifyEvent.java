package unnamed;

public class NotifyEvent extends BaseEvent {
	public int eventCode;

	public NotifyEvent() {
	}

	public NotifyEvent(int notifyEventCode) {
		this.eventCode = notifyEventCode;
	}

	public final void write2(BinarySerializer serializer) {
		serializer.writeInt(this.eventCode, 0x1);
	}

	public final void read(BinarySerializer serializer) {
		this.eventCode = serializer.readInt(0x1);
	}
}
