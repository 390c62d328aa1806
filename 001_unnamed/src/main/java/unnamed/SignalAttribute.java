package unnamed;

/** Signal strength in dBm, carried as one unsigned byte; 0 = no signal (not associated). */
public final class SignalAttribute extends ValueRecordBase {
	@Override
	public final Attribute copy() {
		return new SignalAttribute();
	}

	@Override
	public final int loadValue(ByteBuffer2 buf) {
		value = buf.readUnsignedByte();
		if (value != 0)
			value -= 256;
		return value;
	}

	@Override
	public final int load(ByteBuffer2 buf) {
		return loadValue(buf);
	}

	@Override
	public final void saveTo(ByteBuffer2 buf) {
		buf.writeByte(value == 0 ? 0 : value + 256);
	}

	@Override
	public final boolean isAvailable(Object node) {
		return value != 0 && device.isOnline();
	}
}
