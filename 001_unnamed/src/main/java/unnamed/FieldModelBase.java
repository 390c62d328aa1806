package unnamed;

import java.util.List;

/**
 * Cell of an editable list of settings items (the rows of a config editor): a
 * click on the cell edits the item's value of the column - a menu of the
 * choices when the field has fixed choices, otherwise a text input. After a
 * change onCommit() is called.
 */
public abstract class FieldModelBase implements Renderer {

	/** whether the values may be changed */
	protected abstract boolean isEditable();

	/** called after a value was changed */
	public abstract void onCommit();

	@Override
	public final void draw(TreeRow row, Column column, TreeList list, GlCanvas canvas, int x, int y) {
		if (row.node instanceof Settings && !((Settings) row.node).hasKey(column.fieldName)) {
			return;
		}
		list.drawDefaultCell(row, column, x, y, canvas);
	}

	@Override
	public final boolean accepts(TreeRow row) {
		return isEditable() && row.node instanceof Settings;
	}

	@Override
	public final boolean handleEvent(EventBase event, TreeRow row, Column column) {
		if (event.eventType != 20 || ((MouseEvent2) event).button != 1) {
			return false;
		}
		Settings item = (Settings) row.node;
		if (!item.hasKey(column.fieldName)) {
			return false;
		}
		Widget owner = (Widget) event.source;
		Column3 descriptor = item.getColumn(column.fieldName);
		List labels = descriptor == null ? null : descriptor.getKeys();
		if (labels != null && labels.size() != 0) {
			PopupMenu menu = new PopupMenu();
			List values = descriptor.getValues();
			for (int i = 0; i != labels.size(); ++i) {
				menu.addItemByPath((String) labels.get(i), null,
						new FieldEditListener(this, item, column.fieldName, values == null ? labels.get(i) : values.get(i)));
			}
			menu.openFrom(owner, ((MouseEvent2) event).toPoint(), 0);
		} else {
			new TextInputDialog(column.label, column.label, "OK", item.getString(column.fieldName),
					new FieldEditListener(this, item, column.fieldName, null)).showIn(owner);
		}
		return true;
	}
}
