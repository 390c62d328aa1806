package unnamed;

public class TimeRangeFilter extends Condition
{
	public int startTime;
	public int endTime;

	public TimeRangeFilter() {
		this.startTime = 0;
		this.endTime = 43200;
	}

	public TimeRangeFilter(int startTime, int endTime) {
		this.startTime = 0;
		this.endTime = 43200;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final void write2( BinarySerializer serializer)
	{
		serializer.writeInt(this.startTime, 1);
		serializer.writeInt(this.endTime, 2);
	}

	@Override
	public final void read( BinarySerializer deserializer)
	{
		this.startTime = deserializer.readInt(1);
		this.endTime = deserializer.readInt(2);
	}

	@Override
	public final boolean matches(Object deliveryContext)
	{
		return TimeUtils.secondsOfDay >= this.startTime && TimeUtils.secondsOfDay < this.endTime;
	}

	@Override
	public final void update(Object context)
	{
	}
}
