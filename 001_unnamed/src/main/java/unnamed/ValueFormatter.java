package unnamed;

/**
 * Gives the display label of a field value.
 */
public interface ValueFormatter {
	String getLabel(Object value);
}
