/*
 * Holds one traffic limiter row together with the two editors bound to it.
 */
package unnamed;

public final class FieldRow {
	FieldValueEditor leftEditor = new FieldValueEditor();
	FieldValueEditor rightEditor = new FieldValueEditor();
	IntervalCycler row;

	public FieldRow() {
	}

}
