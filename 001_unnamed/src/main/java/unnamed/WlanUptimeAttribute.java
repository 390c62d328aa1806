package unnamed;

/** How long the wireless link has been up, in seconds. */
public final class WlanUptimeAttribute extends TimedValueAttribute {
	@Override
	public final Attribute copy() {
		return new WlanUptimeAttribute();
	}
}
