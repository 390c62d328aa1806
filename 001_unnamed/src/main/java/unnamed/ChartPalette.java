package unnamed;

/**
 * The colours of chart series, indexed by NodeReference.fieldType (named in FieldTypeLabels).
 */
public final class ChartPalette {
	public static final Color2[] colors = { Color2.fromRgb(0x2f7ed8), Color2.fromRgb(0x3fae2a), Color2.fromRgb(0xd7301f),
			Color2.fromRgb(0xf28f1c), Color2.fromRgb(0x8d4cc4), Color2.fromRgb(0x22b8cf), Color2.fromRgb(0xe6c619),
			Color2.fromRgb(0xd63ca8), Color2.fromRgb(0x8c8c8c), Color2.fromRgb(0x8b5a2b) };
}
