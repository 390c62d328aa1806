package unnamed;

/**
 * An entry of a {@link ComboBox}: the label shown and the value it stands for.
 */
public final class ComboItem {

	public String label;

	public Object value;

	public ComboItem(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public final String toString() {
		return label;
	}
}
