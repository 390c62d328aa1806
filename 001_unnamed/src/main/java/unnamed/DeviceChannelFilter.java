package unnamed;

/**
 * Matches ath interfaces on the configured band. If a channel is set, the device must also be on
 * that channel.
 */
public class DeviceChannelFilter extends Condition
{
    /**
     * These defaults apply until read or a caller replaces them.
     */
    public int band = 2;
    public int channel = 3;

	 @Override
	public final void write2( BinarySerializer serializer)
	{
		serializer.writeInt(this.band, 1);
		serializer.writeInt(this.channel, 2);
	}

	 @Override
	public final void read( BinarySerializer deserializer)
	{
		this.band = deserializer.readInt(1);
		this.channel = deserializer.readInt(2);
	}

	@Override
	public final boolean matches(Object device)
	{
		// Any object that is not a Device throws ClassCastException.
		final Device device2 = (Device)device;
		// A channel of -1 accepts any channel
		return device2.isAthInterface() && device2.hasBand(this.band) && (this.channel == -1 || this.channel == device2.channel);
	}

	/**
	 * Nothing here depends on the context, so there is nothing to refresh.
	 */
	@Override
	public final void update(Object context)
	{
	}
}
