package unnamed;

/** Wireless TX latency in microseconds (the parser scales the reported ms). */
public final class LatencyAttribute extends IndexedMetric {
	@Override
	public final Attribute copy() {
		return new LatencyAttribute();
	}
}
