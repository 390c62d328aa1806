package unnamed;

/** The device's uptime in seconds. */
public final class UptimeAttribute extends TimedValueAttribute {
	@Override
	public final Attribute copy() {
		return new UptimeAttribute();
	}
}
