package unnamed;

/**
 * Names of the series colours a charted field is drawn in (NodeReference.fieldType indexes them,
 * as it indexes ChartPalette.colors and SeriesStyles.styles).
 */
public final class FieldTypeLabels {
	public static final String[] labels = { "Blue", "Green", "Red", "Orange", "Violet", "Cyan", "Yellow", "Magenta", "Gray", "Brown" };
}
