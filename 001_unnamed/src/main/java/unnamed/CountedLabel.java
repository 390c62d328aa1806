package unnamed;

public final class CountedLabel {
	public String label;
	public int value;

	public final boolean isPositive() {
		return value > 0;
	}

	public final boolean hasLabel() {
		return !RadioConfigHelper.isBlank(label);
	}
}
