package unnamed;

/** RX/TX throughput of an interface, from its byte counter. */
public final class ThroughputAttribute extends LongTermAverageMetric {
	@Override
	public final Attribute copy() {
		return new ThroughputAttribute();
	}
}
