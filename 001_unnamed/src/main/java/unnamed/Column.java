package unnamed;

/**
 * A column of a {@link TreeList}: the model field it shows, its title and
 * width, and how its cells are drawn and sorted.
 */
public final class Column {

	/** model field shown in the column */
	public String fieldName;

	public String label;

	public int width;

	/** width given at creation */
	public int defaultValue;

	/** x of the column's left edge relative to the table */
	public int x;

	/** draws the cells; null draws the default cell */
	public Renderer renderer;

	/** labels of int values (value i shows labels[i]) */
	public Object[] valueLabels;

	/** formats time values */
	public DateFormatter formatter;

	/** the object the column was made from (e.g. a SortableColumn of the user's settings) */
	public Object source;

	/** the column shows the tree (indent, expander) */
	public boolean tree;

	/** tree starts with the nodes collapsed */
	public boolean collapsed;

	/** the column takes the width left over */
	public boolean expand;

	/** the table is sorted by this column */
	public boolean sortable;

	public boolean ascending = true;

	public boolean visible = true;

	public boolean resizable;

	public boolean editable = true;

	public boolean primary;

	public boolean grouped;

	public boolean filterable;

	/** cell text drawn in the highlight color */
	public boolean highlighted;

	public boolean showIcons = true;

	/** row under the mouse is marked */
	public boolean hoverFeedback;

	/** selected rows are marked in this column */
	public boolean selectionFeedback = true;

	public Column(String fieldName, String label, int width) {
		this.fieldName = fieldName;
		this.label = label;
		this.width = width;
		this.defaultValue = width;
	}

	public Column(String fieldName, String label, int width, Object[] valueLabels) {
		this(fieldName, label, width);
		this.valueLabels = valueLabels;
	}

	public Column(String fieldName, String label, int width, DateFormatter formatter) {
		this(fieldName, label, width);
		this.formatter = formatter;
	}

	@Override
	public final String toString() {
		return "Column [" + fieldName + ", " + label + ", w=" + width + (sortable ? (ascending ? ", asc" : ", desc") : "") + "]";
	}
}
