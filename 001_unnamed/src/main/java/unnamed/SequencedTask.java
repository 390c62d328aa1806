package unnamed;

public class SequencedTask implements BinarySerializable {
	public int delay;
	public DeviceTask2 task;

	public SequencedTask() {
	}

	public SequencedTask(int delay, DeviceTask2 task) {
		this.delay = delay;
		this.task = task;
	}

	@Override
	public void write2(BinarySerializer bs) {
		bs.writeInt(this.delay, 1);
		bs.writeObject(this.task, 2);
	}

	@Override
	public void read(BinarySerializer bs) {
		this.delay = bs.readInt(1);
		this.task = (DeviceTask2) bs.readValue(2, null);
	}

	@Override
	public String toString() {
		return "SequencedTask [delay=" + this.delay + ", task=" + this.task + "]";
	}
}
